/*
 * Stores and reads plugin and skin app records in one app table, reached through a content
 * provider URI. Each insert, query, update and delete override passes the call to Dao and then
 * notifies observers of that URI. insertAppInfo checks the required fields. It then inserts a new
 * row tagged not-downloaded, or hands off to updateAppInfo, which rewrites the row only when the
 * version differs and tags it as having an update. The other methods read rows by app type, id or
 * package name. They log errors through Dao's Exception handler and mostly fall back to a default
 * such as -1, 0, false, null or an empty list.
 */
package logic.extenal.android.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import obdenix.hessian.bean.enums.AppType_enum;

import java.util.ArrayList;

import logic.bean.Skin;
import logic.extenal.android.bean.Plugin_App;
import logic.extenal.android.bean.enums.App_status_enum;
import logic.extenal.android.dao.base.Dao;
import logic.util.Util;

public class App_Dao extends Dao
{
	/**
	 * Static, so every instance shares it, and each constructor call parses the same URI again.
	 */
	private static Uri uri;

	public App_Dao(Context context)
	{
		super(context);
		uri = Uri.parse("content://com.obtenex.android.ecp.PROVIDER_AUTHORITY/ecp.app");
	}

	/**
	 * Observers of the given URI are notified after each insert, and in the same way after every
	 * query, update and delete below.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		Uri row = super.insert(uri, values);
		contentResolver.notifyChange(uri, null);
		return row;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		Cursor row = super.query(uri, projection, selection, selectionArgs, sortOrder);
		contentResolver.notifyChange(uri, null);
		return row;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int row = super.update(uri, values, selection, selectionArgs);
		contentResolver.notifyChange(uri, null);
		return row;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs)
	{
		int row = super.delete(uri, where, selectionArgs);
		contentResolver.notifyChange(uri, null);
		return row;
	}

	/**
	 * True only if at least one row has this packname. Null or empty input and a failed query give
	 * false, and the cursor is closed in the finally block.
	 */
	public boolean checkPackageNameIsExisted(String packageName)
	{
		boolean flag = false;
		Cursor c = null;
		if (packageName == null || Util.isEmpty(packageName))
		{
			return flag;
		}
		try
		{
			String selection = "packname = ? ";

			String[] selectionArgs =
			{ packageName };

			c = query(uri, null, selection, selectionArgs, null);

			if (c != null && c.getCount() > 0)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
			flag = false;
		}
		finally
		{
			this.CloseCursor(c);
		}
		return flag;
	}

	/**
	 * Same lookup as checkPackageNameIsExisted, but keyed on the appid column, with the numeric id
	 * passed in as a string.
	 */
	private boolean checkAppExisted(String appId)
	{
		boolean flag = false;
		if (appId == null || Util.isEmpty(appId))
		{
			return flag;
		}
		Cursor c = null;
		try
		{
			String[] projection = null;
			String selection = "appid = ? ";

			String[] selectionArgs =
			{ appId };

			String sortOrder = null;
			c = query(uri, projection, selection, selectionArgs, sortOrder);

			if (c != null && c.getCount() > 0)
			{
				flag = true;
			}
			else
			{
				flag = false;
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
			flag = false;
		}
		finally
		{
			this.CloseCursor(c);
		}
		return flag;
	}

	/**
	 * Returns the new row id, the update result when the appid already exists, -1 when a required
	 * field is empty, or -2 when the insert throws. A null app throws IllegalArgumentException.
	 */
	public int insertAppInfo(Plugin_App app)
	{
		int result = -2;

		if (app == null)
		{
			throw new IllegalArgumentException("have no app to insert app_table");
		}

		// Numeric fields go through String.valueOf, so isEmpty tests their text form, such as "0".
		// bigIconUrl is stored below but is not required.
		if (Util.isEmpty(String.valueOf(app.getAppID())) || Util.isEmpty(app.getPackageName())
				|| Util.isEmpty(app.getAppName()) || Util.isEmpty(String.valueOf(app.getAppSize()))
				|| Util.isEmpty(app.getAppIcon()) || Util.isEmpty(app.getAppType())
				|| Util.isEmpty(String.valueOf(app.getStatus())) || Util.isEmpty(app.getIsupdate())
				|| Util.isEmpty(app.getAppUrl()) || Util.isEmpty(app.getUpdateInfo())
				|| Util.isEmpty(app.getAppInfo()) || Util.isEmpty(app.getVersion()))
		{
			result = -1;
		}
		else
		{
			// An existing appid routes to updateAppInfo, so the result then follows that method's
			// codes instead of being a row id.
			if (checkAppExisted(String.valueOf(app.appID)))
			{
				result = updateAppInfo(app);
			}
			else
			{
				try
				{
					ContentValues values = new ContentValues();

					values.put("appid", app.getAppID());
					values.put("packname", app.getPackageName());
					values.put("appname", app.getAppName());
					values.put("appsize", app.getAppSize());
					values.put("iconurl", app.getAppIcon());
					values.put("bigiconurl", app.getBigIcons());
					values.put("apptype", app.getAppType());
					values.put("status", app.getStatus());
					values.put("isupdate", app.getIsupdate());
					values.put("appurl", app.getAppUrl());
					values.put("updateinfo", app.getUpdateInfo());
					values.put("appinfo", app.getAppInfo());
					values.put("version", app.getVersion());
					// New rows start with the not-downloaded tag, and updateAppInfo later switches
					// it to have_update.
					values.put("updatetag", App_status_enum.notdownload.getValue());
					Uri uri_result = insert(uri, values);
					// The row id is read from the last segment of the returned URI, so a URI
					// ending in /7 gives 7. A null or non-numeric result throws, and the catch
					// turns that into -2.
					result = Integer.parseInt(uri_result.getLastPathSegment());
				}
				catch (Exception e)
				{
					this.Exception(e);
					result = -2;
				}
			}
		}
		return result;
	}

	/**
	 * Returns the number of rows changed, or -1 when a required field is empty or the stored
	 * version equals app.version, or -2 when the update throws. An appid with no row reads back as
	 * version "", so the update still runs and returns 0.
	 */
	public int updateAppInfo(Plugin_App app)
	{
		int result = -1;

		if (app == null)
		{
			throw new IllegalArgumentException("have no app to update app_table");
		}

		if (Util.isEmpty(String.valueOf(app.getAppID())) || Util.isEmpty(app.getPackageName())
				|| Util.isEmpty(app.getAppName()) || Util.isEmpty(String.valueOf(app.getAppSize()))
				|| Util.isEmpty(app.getAppIcon()) || Util.isEmpty(app.getAppType())
				|| Util.isEmpty(String.valueOf(app.getStatus())) || Util.isEmpty(app.getIsupdate())
				|| Util.isEmpty(app.getAppUrl()) || Util.isEmpty(app.getUpdateInfo())
				|| Util.isEmpty(app.getAppInfo()) || Util.isEmpty(app.getVersion()))
		{

		}
		else if(!checkUpdateApp(app)){
			result = -1;
		}
		else
		{
			try
			{
				String selection = "appid = ?";

				String[] selectionArgs =
				{ String.valueOf(app.getAppID()) };

				// bigiconurl is not written here, so the large icon URL keeps the value it was
				// given at insert time.
				ContentValues values = new ContentValues();
				values.put("packname", app.getPackageName());
				values.put("appname", app.getAppName());
				values.put("appsize", app.getAppSize());
				values.put("iconurl", app.getAppIcon());
				values.put("apptype", app.getAppType());
				values.put("status", app.getStatus());
				values.put("isupdate", app.getIsupdate());
				values.put("appurl", app.getAppUrl());
				values.put("updateinfo", app.getUpdateInfo());
				values.put("appinfo", app.getAppInfo());
				values.put("version", app.getVersion());
				// Marks the row as updated, which is the tag checkAppUpdate searches for.
				values.put("updatetag", App_status_enum.have_update.getValue());
				result = update(uri, values, selection, selectionArgs);
			}
			catch (Exception e)
			{
				this.Exception(e);
				result = -2;
			}
		}
		return result;
	}
	
	/**
	 * True when app.version differs from the stored version; for example, stored "1.2" against app
	 * "1.3" gives true. A missing row or a failed query leaves the local version as "", so any
	 * non-empty app.version counts as changed. app.version must be non-null, and updateAppInfo's
	 * field check runs before this call.
	 */
	private boolean checkUpdateApp(Plugin_App app)
	{
		String localversion = "";
		Cursor c = null;
		try
		{
			String[] projection = new String[]
			{ "version" };
			String selection = "appid = ? ";
			String[] selectionArgs =
			{ String.valueOf(app.appID) };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null && c.moveToFirst())
			{
				localversion = c.getString(c.getColumnIndex("version"));
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
		}
		
		finally
		{
			this.CloseCursor(c);
		}
		return !app.version.equals(localversion);
	}
	
	/**
	 * Sets updatetag on every row with this packname and returns the number of rows changed. Null
	 * throws IllegalArgumentException. An empty name returns -1 without touching the table, and a
	 * thrown update also gives -1.
	 */
	public int updateAppupdateTag(String packageName, String tag)
	{

		int result = -1;

		if (packageName == null)
		{
			throw new IllegalArgumentException("have no app to update app_table");
		}
		if (!Util.isEmpty(packageName))
		{
			try
			{
				String selection = "packname = ?";

				String[] selectionArgs =
				{ packageName };

				ContentValues values = new ContentValues();
				values.put("updatetag", tag);
				result = update(uri, values, selection, selectionArgs);
			}
			catch (Exception e)
			{
				this.Exception(e);
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Lists only rows whose apptype is the digital-plugin value, with a partial set of fields: no
	 * version, size, type or info text. An exception stops the reading and returns whatever rows
	 * were already added.
	 */
	public ArrayList<Plugin_App> getAllApps()
	{
		ArrayList<Plugin_App> apps = new ArrayList<Plugin_App>();
		Cursor c = null;
		try
		{
			String[] projection = new String[]
			{ "appid", "packname", "appname", "iconurl", "appurl",
					"status", "updatetag" };
			String selection = "apptype = ?";
			String[] selectionArgs =
			{ AppType_enum.Digital_plugin.getValue() };
			c = query(uri, projection, selection, selectionArgs, null);
			if (c != null)
			{
				// Column indexes are looked up once, before the loop, against the projection
				// above.
				int appIdIndex = c.getColumnIndex("appid");
				int appnameIndex = c.getColumnIndex("appname");
				int appIconIndex = c.getColumnIndex("iconurl");
				int packageNameIndex = c.getColumnIndex("packname");
				int appUrlIndex = c.getColumnIndex("appurl");
				int statusIndex = c.getColumnIndex("status");
				int updateTagIndex = c.getColumnIndex("updatetag");
				while (c.moveToNext())
				{
					Plugin_App info = new Plugin_App();
					info.status = c.getInt(statusIndex);
					info.appID = c.getInt(appIdIndex);
					info.appName = c.getString(appnameIndex);
					info.appIcon = c.getString(appIconIndex);
					info.packageName = c.getString(packageNameIndex);
					info.appUrl = c.getString(appUrlIndex);
					info.updateTag = c.getString(updateTagIndex);
					apps.add(info);
				}
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
		}
		finally
		{
			this.CloseCursor(c);
		}
		return apps;
	}

	/**
	 * Reads the updatetag of the first matching row as an int. The starting value 0 is returned as
	 * well when no row matches or the read throws.
	 */
	public int getPluginAppTag(String appId)
	{
		int result = 0;
		Cursor c = null;
		try
		{
			String[] projection = new String[]
			{ "updatetag" };
			String selection = "appid = ? ";
			String[] selectionArgs =
			{ appId };
			String sortOrder = null;
			c = query(uri, projection, selection, selectionArgs, sortOrder);
			if (c != null)
			{
				int tagIndex = c.getColumnIndex("updatetag");
				if (c.moveToFirst())
				{
					result = c.getInt(tagIndex);
				}
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
		}
		finally
		{
			this.CloseCursor(c);
		}
		return result;
	}

	/**
	 * True if any app row, of any type, carries the have_update tag.
	 */
	public boolean checkAppUpdate()
	{
		boolean result = false;
		Cursor c = null;
		String[] projection = null;
		try
		{
			String selection = "updatetag=?";
			String[] selectionArgs =
			{ App_status_enum.have_update.getValue() };
			String sortOrder = null;
			c = query(uri, projection, selection, selectionArgs, sortOrder);
			if (c != null && c.getCount() > 0)
				result = true;
		}
		catch (Exception e)
		{
			result = false;
			this.Exception(e);
		}
		finally
		{
			this.CloseCursor(c);
		}
		return result;
	}

	/**
	 * Builds a Plugin_App from the first row with this appid, or returns null if no row matches or
	 * the query throws. Size, version, type, big icon and isupdate are left unset.
	 */
	public Plugin_App getAppinfo(String appId)
	{
		Plugin_App appinfo = null;
		Cursor c = null;
		try
		{
			String[] projection = null;
			String selection = "appid = ?";
			String[] selectionArgs =
			{ appId };
			String sortOrder = null;
			c = query(uri, projection, selection, selectionArgs, sortOrder);
			if (c != null)
			{
				int appIdIndex = c.getColumnIndex("appid");
				int packageNameIndex = c.getColumnIndex("packname");
				int appNameIndex = c.getColumnIndex("appname");
				int appIconIndex = c.getColumnIndex("iconurl");
				int statusIndex = c.getColumnIndex("status");
				int httpurlIndex = c.getColumnIndex("appurl");
				int appinfoIndex = c.getColumnIndex("appinfo");
				int updateinfoIndex = c.getColumnIndex("updateinfo");
				int updateTagIndex = c.getColumnIndex("updatetag");
				if (c.moveToFirst())
				{
					appinfo = new Plugin_App();
					appinfo.appID = c.getInt(appIdIndex);
					appinfo.packageName = c.getString(packageNameIndex);
					appinfo.appName = c.getString(appNameIndex);
					appinfo.appIcon = c.getString(appIconIndex);
					appinfo.status = c.getInt(statusIndex);
					appinfo.appUrl = c.getString(httpurlIndex);
					appinfo.appInfo = c.getString(appinfoIndex);
					appinfo.updateInfo = c.getString(updateinfoIndex);
					appinfo.updateTag = c.getString(updateTagIndex);
				}
			}
		}
		catch (Exception e)
		{
			this.Exception(e);
		}
		finally
		{
			this.CloseCursor(c);
		}
		return appinfo;
	}

	/**
	 * Returns the face-plugin rows as Skin objects, each holding name, package, version, size,
	 * URLs and status.
	 */
	public ArrayList<Skin> getSkins()
	{
		Skin skin;
		ArrayList<Skin> skins = new ArrayList<Skin>();
		// The query runs outside the try, so an exception it throws goes to the caller instead of
		// being logged.
		Cursor cursor = query(uri, null, "apptype=?", new String[]
		{ AppType_enum.Face_plugin.getValue() }, null);

		if (cursor != null)
		{
			try
			{
				int nameIndex = cursor.getColumnIndex("appname");
				int packageNameIndex = cursor.getColumnIndex("packname");
				int versionIndex = cursor.getColumnIndex("version");
				int appSizeIndex = cursor.getColumnIndex("appsize");
				int appUrlIndex = cursor.getColumnIndex("appurl");
				int iconUrlIndex = cursor.getColumnIndex("iconurl");
				int bigIconUrlIndex = cursor.getColumnIndex("bigiconurl");
				int statusIndex = cursor.getColumnIndex("status");
				while (cursor.moveToNext())
				{
					skin = new Skin();
					skin.status = cursor.getInt(statusIndex);
					// status 0 entries are skipped
					if (skin.status != 0)
					{
						skin.name = cursor.getString(nameIndex);
						skin.packageName = cursor.getString(packageNameIndex);
						skin.version = cursor.getString(versionIndex);
						skin.appSize = cursor.getLong(appSizeIndex);
						skin.appUrl = cursor.getString(appUrlIndex);
						skin.iconUrl = cursor.getString(iconUrlIndex);
						skin.bigIconUrl = cursor.getString(bigIconUrlIndex);
						skin.status = cursor.getInt(statusIndex);
						skins.add(skin);
					}
				}
			}
			catch (Exception ex)
			{
				Exception(ex);
			}
			finally
			{
				CloseCursor(cursor);
			}
		}
		else
		{
			CloseCursor(cursor);
		}

		return skins;
	}

	/**
	 * Writes appsize on every row with this package name and returns how many rows changed, or -1
	 * if the update throws.
	 */
	public int udpateSkinSize(String skin, long size)
	{
		int result = -1;
		try
		{
			String selection = "packname = ?";
			String[] selectionArgs =
			{ skin };

			ContentValues values = new ContentValues();
			values.put("appsize", size);
			result = update(uri, values, selection, selectionArgs);
		}
		catch (Exception e)
		{
			this.Exception(e);
			result = -1;
		}
		return result;
	}

	/**
	 * Returns the appsize of the last matching row, because the loop overwrites the result on each
	 * row. It returns -1 when no row matches.
	 */
	public long getSkinSize(String skin)
	{
		long result = -1;

		Cursor cursor = query(uri, new String[]
		{ "appsize" }, "packname=?", new String[]
		{ skin }, null);

		if (cursor != null)
		{
			try
			{
				while (cursor.moveToNext())
				{
					// Index 0 is appsize, the only column in the projection.
					result = cursor.getLong(0);
				}
			}
			catch (Exception ex)
			{
				this.Exception(ex);
			}
			finally
			{
				CloseCursor(cursor);
			}
		}
		else
		{
			CloseCursor(cursor);
		}
		return result;
	}

	/**
	 * Runs the whole list as one provider batch under the app authority, then notifies observers
	 * of the app table URI. If the batch throws, the error is logged, null is returned, and no
	 * notification is sent.
	 */
	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> list)
	{
		ContentProviderResult[] result = null;
		try
		{
			result = contentResolver.applyBatch("com.obtenex.android.ecp.PROVIDER_AUTHORITY", list);
			contentResolver.notifyChange(uri, null);
		}
		catch (Exception e)
		{
			Exception(e);
		}
		return result;
	}

}
