/*
 * Downloads and stores the banner and icon images for every category in a MasterJson passed under
 * the "listCategory" extra. Each category's banner is stored as type 1 and its icon as type 2, in
 * category order. Downloads go through GetImageBytesAsynTask, but get() blocks this worker thread
 * until the bytes arrive, so the images are fetched one at a time. The database handle lives in a
 * field: it is created once, opened for each intent and closed in onDestroy.
 */
package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;

import com.evnonex.global.stickers.api.GetImageBytesAsynTask;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;

public class StoreIconBannerService extends IntentService {

	private DbDataSource dataSource;

	public StoreIconBannerService() {
		// "ImagesService" is the name given to the IntentService worker thread.
		super("ImagesService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		try {

			if (intent.hasExtra("listCategory")) {
				// One handle serves every intent of this instance; onDestroy closes it.
				if (dataSource == null)
					dataSource = new DbDataSource(getApplicationContext());
				dataSource.openDatabase();
				if (dataSource != null) {
					MasterJson masterJson = (MasterJson) intent
							.getSerializableExtra("listCategory");
					if (masterJson != null) {
						MasterCategory[] master_categories = masterJson
								.getCategories();
						if (master_categories != null
								&& master_categories.length > 0) {

							for (int cat_count = 0; cat_count < master_categories.length; cat_count++) {

								// Type 1 marks the banner image of the category.
								storeImage(1, master_categories[cat_count]
												.getBanner_Image(),
										master_categories[cat_count].getCat_Id());

								// Type 2 marks the icon image of the same category.
								storeImage(2,  master_categories[cat_count]
										.getIcon_Image(),
										master_categories[cat_count].getCat_Id());

							}

						}

					}
				}
			}

		} catch (Exception e) {
			// A failure outside storeImage ends the whole intent, but images already inserted stay
			// stored.
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			if (dataSource != null) {
				dataSource.closeDatabase();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Errors are caught per image, so one failed download does not stop the loop over the
	 * remaining categories. Null bytes from the download are skipped without inserting anything.
	 */
	private synchronized void storeImage(int type, String image_url,
			int cat_id) {
		try {
			// get() waits for the background download to finish; this runs on the service's worker
			// thread, not the UI thread.
			byte[] imageBytes = new GetImageBytesAsynTask()
					.execute(image_url).get();
			if (imageBytes != null) {
				ImageModel imageModel = new ImageModel();
				imageModel.setImageBytes(imageBytes);
				imageModel.setType(type);
				imageModel.setUrl(image_url);
				imageModel.setCat_id(cat_id);
				dataSource.insertImage(imageModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
