#!/usr/bin/env bash
# Builds the app's resources and generated sources (run by Maven at generate-sources):
# stable ids from the first commit's R.java, aapt2 compile and link (R.java and target/resources.ap_),
# aidl for RemoteService, and androidx.test:monitor's classes for Robolectric.
set -euo pipefail
repo=$1
t=target; gen=$t/generated-sources
mkdir -p $gen/r $gen/aidl $t/monitor
python3 - src/main/java/com/obtenex/android/ecp/R.java > $t/ids.txt <<'PY'
import re, sys
kind = None
for line in open(sys.argv[1], encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
    if m and kind != 'styleable':
        print('com.obtenex.android.ecp:%s/%s = 0x%08x' % (kind, m.group(1), int(m.group(2), 0)))
PY
rm -rf $t/res.zip
aapt2 compile --dir src/main/res -o $t/res.zip
aapt2 link -o $t/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids $t/ids.txt --java $gen/r $t/res.zip
# aapt2 also writes Manifest.java for the declared permission; the project's own Manifest.java holds it.
rm -f $gen/r/com/obtenex/android/ecp/Manifest.java
find src/main/aidl -name '*.aidl' -exec aidl -Isrc/main/aidl -o$gen/aidl {} \;
if [ ! -f $t/monitor/classes.jar ]; then
  aar=$(ls "$repo"/androidx/test/monitor/*/monitor-*.aar | sort -V | tail -1)
  (cd $t/monitor && jar xf "$aar" classes.jar)
fi
