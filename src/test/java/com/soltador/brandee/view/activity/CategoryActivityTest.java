/*
 * Checks the category screen's generate button. With no category selected it shows a snackbar and
 * starts nothing. With one selected it starts LogoActivity carrying the category and the typed
 * brand name and tagline. setUp marks the first run done and builds a fresh screen for every test.
 */
package com.soltador.brandee.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.soltador.brandee.AppTest;
import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.CategoryVO;
import com.soltador.brandee.model.vo.UserCustomDataVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest extends AppTest {

    private CategoryActivity screen;

    @Before
    public void setUp() throws Exception {
        firstRunDone();
        screen = Robolectric.buildActivity(CategoryActivity.class).setup().get();
    }

    @Test
    public void generateWithoutCategoryShowsSnackbar() {
        screen.findViewById(R.id.generateLogoBtn).performClick();
        // The snackbar is posted through the main looper, so the looper is drained before the
        // snackbar's text view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbarText = screen.findViewById(R.id.snackbar_text);
        assertEquals(screen.getString(R.string.required_category_selection), snackbarText.getText().toString());
        // getNextStartedActivity returns null when nothing was started, which shows the click was
        // refused.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void generateOpensLogoListWithCategoryBrandNameAndTagline() {
        RecyclerView categories = screen.findViewById(R.id.recyclerView_category);
        // the generic category is left out and the rest sorted by name: fashion first
        categories.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frame_layout).performClick();
        ((EditText) screen.findViewById(R.id.editBrandName)).setText("Acme");
        ((EditText) screen.findViewById(R.id.editTagline)).setText("Since 1900");
        // The click reads the selected row and both fields at that moment, so they are all set
        // before it.
        screen.findViewById(R.id.generateLogoBtn).performClick();

        // The intent carries the category as the CategoryVo parcelable and the typed texts as the
        // UserData parcelable. These are the same extra keys the other tests use to open
        // LogoActivity.
        Intent logoList = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), logoList.getComponent().getClassName());
        assertEquals("fashion", ((CategoryVO) logoList.getParcelableExtra("CategoryVo")).getPath());
        UserCustomDataVO userData = logoList.getParcelableExtra("UserData");
        assertEquals("Acme", userData.getBrandName());
        assertEquals("Since 1900", userData.getTagLine());
    }
}
