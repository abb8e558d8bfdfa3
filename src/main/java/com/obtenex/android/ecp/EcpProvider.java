/*
 * Declares the app's database provider by naming its database file and listing the table and view
 * definitions that BaseProvider works from. customsTable is the override point where BaseProvider
 * receives a config object. Each definition is built with that same config and handed back through
 * onNewTable, so the one config carries both the file name and every registered definition. No
 * schema is written here; that work is left to the definition classes and to BaseProvider.
 */
package com.obtenex.android.ecp;

import com.norsavik.external.android.db.api.provider.BaseProvider;
import com.norsavik.external.android.db.api.provider.BaseProviderConfig;
import com.obtenex.external.android.download.TableDownload;

import logic.extenal.android.dao.table.App_Table;
import logic.extenal.android.dao.table.Batch_Contact_Table;
import logic.extenal.android.dao.table.Batch_Log_Table;
import logic.extenal.android.dao.table.Batch_Table;
import logic.extenal.android.dao.table.Cluster_Group_Table;
import logic.extenal.android.dao.table.Cluster_Table;
import logic.extenal.android.dao.table.CommonInfo_Table;
import logic.extenal.android.dao.table.Config_Table;
import logic.extenal.android.dao.table.Contact_Phone_View;
import logic.extenal.android.dao.table.Contact_Table;
import logic.extenal.android.dao.table.Data_Table;
import logic.extenal.android.dao.table.Eba_View;
import logic.extenal.android.dao.table.Ecp_Call_Detail_Table;
import logic.extenal.android.dao.table.Fuse_Message_Table;
import logic.extenal.android.dao.table.Group_Table;
import logic.extenal.android.dao.table.Local_View;
import logic.extenal.android.dao.table.Local_calllog_ecp_Table;
import logic.extenal.android.dao.table.Local_contact_ecp_View;
import logic.extenal.android.dao.table.MIMETYPE_Table;
import logic.extenal.android.dao.table.Message_Attachment_Table;
import logic.extenal.android.dao.table.Message_History_Table;
import logic.extenal.android.dao.table.Message_History_View;
import logic.extenal.android.dao.table.Mobile_View;
import logic.extenal.android.dao.table.NoRosterInfo_Table;
import logic.extenal.android.dao.table.Pab_View;
import logic.extenal.android.dao.table.Phone_name_View;
import logic.extenal.android.dao.table.Roster_View;
import logic.extenal.android.dao.table.System_Table;
import logic.extenal.android.dao.table.System_tmp_Table;
import logic.extenal.android.dao.table.User_Table;
import logic.extenal.android.dao.table.Weight_Detail_Table;
import logic.extenal.android.dao.table.Weight_Table;

/**
 * Adds nothing beyond the customsTable override; queries, inserts and other provider behaviour
 * come from BaseProvider.
 */
public class EcpProvider extends BaseProvider
{
	/**
	 * Fills in the given config in place and returns nothing.
	 */
	@Override
	protected void customsTable(BaseProviderConfig config)
	{
		// DB_NAME is set before any definition is constructed, so every definition built below
		// already has the name on the shared config it receives.
		config.DB_NAME = "yllh.db";
		// Each call builds one definition bound to this config and registers it. Removing a line
		// drops that table or view from what the provider is given, and a new table needs its own
		// line here.
		config.onNewTable(new Config_Table(config));
		config.onNewTable(new MIMETYPE_Table(config));
		config.onNewTable(new Contact_Table(config));
		config.onNewTable(new Data_Table(config));
		config.onNewTable(new Group_Table(config));
		config.onNewTable(new Fuse_Message_Table(config));
		config.onNewTable(new Message_Attachment_Table(config));
		config.onNewTable(new Message_History_Table(config));
		config.onNewTable(new Weight_Table(config));
		config.onNewTable(new Weight_Detail_Table(config));
		config.onNewTable(new Ecp_Call_Detail_Table(config));
		config.onNewTable(new Batch_Table(config));
		config.onNewTable(new Batch_Contact_Table(config));
		config.onNewTable(new Batch_Log_Table(config));
		config.onNewTable(new User_Table(config));
		config.onNewTable(new App_Table(config));
		config.onNewTable(new CommonInfo_Table(config));
		config.onNewTable(new NoRosterInfo_Table(config));
		// Most classes from here on are named as views and are listed after the plain tables.
		// Local_calllog_ecp_Table, System_tmp_Table and the cluster tables are mixed into this
		// later part of the list.
		config.onNewTable(new Contact_Phone_View(config));
		config.onNewTable(new Roster_View(config));
		config.onNewTable(new Local_View(config));
		config.onNewTable(new Phone_name_View(config));
		config.onNewTable(new Message_History_View(config));
		config.onNewTable(new Pab_View(config));
		config.onNewTable(new Mobile_View(config));
		config.onNewTable(new Eba_View(config));
		config.onNewTable(new Local_calllog_ecp_Table(config));
		config.onNewTable(new Local_contact_ecp_View(config));
		config.onNewTable(new System_tmp_Table(config));
		config.onNewTable(new Cluster_Table(config));
		config.onNewTable(new Cluster_Group_Table(config));
		// TableDownload comes from the download package rather than the dao table package, but it
		// is registered through the same onNewTable call and the same config as the rest.
		config.onNewTable(new TableDownload(config));
		config.onNewTable(new System_Table(config));
	}
}
