/*
 * Query parameter names for Pixabay search requests, each NAME paired with a NAME_VALUE default,
 * plus BASE_URL as the root that the service path resolves against. The defaults ask for photos of
 * any orientation with 150-pixel previews, page 1 and 20 results per page. KEY_VALUE alone is not
 * final and can be reassigned at run time.
 */
package com.soltador.pixabay;

public class PixabayConstants {

		public final static String BASE_URL = "https://pixabay.com/";

		public static String KEY_VALUE = "YOUR_PIXABAY_API_KEY";

		public final static String KEY = "key";

		public final static String QUERY = "q";

		public final static String PREVIEW_WIDTH = "previewWidth";

		public final static String PREVIEW_WIDTH_VALUE = "150";

		public final static String PREVIEW_HEIGHT = "previewHeight";

		public final static String PREVIEW_HEIGHT_VALUE = "150";

		public final static String IMAGE_TYPE = "image_type";

		public final static String IMAGE_TYPE_VALUE = "photo";

		public final static String ORIENTATION = "orientation";

		public final static String ORIENTATION_VALUE = "all";

		public final static String PAGES = "page";

		public final static String PAGES_VALUE = "1";

		public final static String PER_PAGE = "per_page";

		public final static String PER_PAGE_VALUE = "20";

		public final static int PAGE_VALUE = 14;

}
