/*
 * Writes a MasterJson into the database on a background thread. It stores one info row (category
 * count, type, version), then one row per category and one row per ad entry. It closes the
 * database whether or not this succeeded. The result is true when every insert finished and false
 * when any exception was thrown.
 */
package com.evnonex.global.stickers.syncdb;

import android.content.Context;
import android.os.AsyncTask;

import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.Ads_Model;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;

public class StoreMasterJSONAsynTask extends
		AsyncTask<MasterJson, Void, Boolean> {

	private DbDataSource dataSource;

	/**
	 * The handle is created here but opened only in doInBackground, and closed in its finally
	 * block.
	 */
	public StoreMasterJSONAsynTask(Context context) {
		dataSource = new DbDataSource(context);

	}

	@Override
	protected Boolean doInBackground(MasterJson... params) {

		try {

			// Only the first argument is used; any further MasterJson values passed to execute are
			// ignored.
			MasterJson masterJson = params[0];

			if (dataSource != null) {
				dataSource.openDatabase();
				int category_count = masterJson.getCategory_count();
				String type = masterJson.getType();
				String version = masterJson.getVersion();
				dataSource.insertIntoInfoTable(category_count, type, version);

				MasterCategory[] master_categories = masterJson.getCategories();

				// A null or empty category array skips category rows but still goes on to store
				// the ads.
				if (master_categories != null && master_categories.length > 0) {

					for (MasterCategory masterCategory : master_categories) {
						dataSource.insertIntoCategory(masterCategory);

					}

				}

				// The ads array is iterated without a null check; a null array throws, which the
				// catch turns into a false result.
				Ads_Model[] adsModels = masterJson.getAds();
				// Saving Ads info

				for (Ads_Model adsModel : adsModels) {
					dataSource.insertIntoAdsTable(adsModel);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			// False when anything could not be stored.
			return false;
		} finally {
			// Runs on both paths, including after the catch has chosen to return false.
			dataSource.closeDatabase();
		}

		return true;

	}

}
