package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An HBImageView set for detail opens imageview_detailview with its image in the pager. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Test
    public void aDetailImageOpensTheFullScreenViewerOnItsImage() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        CITCoreFragment screen = (CITCoreFragment) AppHost.screen(activity);

        // Built from an attribute set so the detail flag and source are read the same way as from
        // a layout.
        HBImageView image = new HBImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.id, "@id/IMAGE_VIEW13")
                .addAttribute(android.R.attr.src, "@drawable/bot_work")
                .addAttribute(R.attr.isDetailImageRequired, "true")
                .build());
        ((ViewGroup) screen.getView()).addView(image);
        // The view is added after the screen set up its layout, so it goes through initControl
        // here.
        screen.initControl(image);
        image.performClick();
        AppHost.run(1000);

        assertTrue(AppHost.screen(activity) instanceof ImageviewDetailview);
        HBViewPager pager = activity.findViewById(R.id.pager_hb_imageview_detail);
        assertEquals(1, pager.getAdapter().getCount());
        // The pager carries the id name given at 360.
        assertEquals("IMAGE_VIEW13", pager.getHbDetailData());
        HBImageView page = pager.findViewById(R.id.hbimageview_detail_image);
        assertNotNull(page);
        // The page's data is the drawable name from the src attribute.
        assertEquals("bot_work", page.getData());
        assertNotNull(page.getDrawable());
    }
}
