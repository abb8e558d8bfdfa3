/*
 * Record of one batch message entry. Equality and hashing depend only on the destination id.
 */
package logic.extenal.android.bean;

public class BatchBean {
	public String dest_id;
	public String dest_name;
	public String batch_id;
	public int batch_log_id;
	public String type;// 1彩信 0短信
	public String status;
	public int message_id;
	public String user_id;
	public long create_time;

	/**
	 * Hashes only dest_id, null counting as 0, to match equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dest_id == null) ? 0 : dest_id.hashCode());
		return result;
	}

	/**
	 * Two beans with the same dest_id are equal even when their batch and message ids differ, so a
	 * HashSet keeps one per destination; two null dest_ids also count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BatchBean other = (BatchBean) obj;
		if (dest_id == null) {
			if (other.dest_id != null)
				return false;
		} else if (!dest_id.equals(other.dest_id))
			return false;
		return true;
	}

	
}
