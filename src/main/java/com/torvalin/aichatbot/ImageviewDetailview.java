/*
 * Detail screen that fills a paging control, found by id "pager_hb_imageview_detail", when
 * onScreenLoad calls loadData. loadData reads a parcelable passed in the fragment arguments under
 * "cit_img_detail_data" and takes the map at index 0 of its list. That map's "data" list, start
 * position, caption layout id and detail string configure the pager. Afterwards, if the control
 * has a non-empty data reference, data loaded through the parameters handler replaces what the
 * arguments supplied.
 */
package com.torvalin.aichatbot;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@Keep
public class ImageviewDetailview extends CITCoreFragment {

    public final String TAG = getClass().getName();

    public View mainView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept view is read before super.onCreateView runs. A view kept from an earlier call
        // is detached from its old parent and reused.
        mainView = this.getV();
        super.onCreateView(inflater, container, savedInstanceState);
        if (mainView == null) {

            mainView = inflater.inflate(R.layout.imageview_detailview, container, false);

            this.setV(mainView);

        } else {

            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }

        }

        return mainView;

    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void loadData() {

        CITControl detailviewControl = findControlByID("pager_hb_imageview_detail");

        // A missing control or a missing pager object skips loading entirely.
        if (detailviewControl != null) {

            HBViewPager detailviewObj = (HBViewPager) detailviewControl.getControlAsObject();

            if (detailviewObj != null) {

                Bundle bundle = getArguments();

                if (bundle != null) {
                    String dataKey = "cit_img_detail_data";

                    if (bundle.containsKey(dataKey)) {
                        PrevPageParcelable prevPageParcelable = bundle.getParcelable(dataKey);

                        // The value must be a list whose first element is a LinkedHashMap. Other
                        // shapes throw ClassCastException, and an empty list throws
                        // IndexOutOfBoundsException.
                        ArrayList<Object> currentPageArr = (ArrayList<Object>) prevPageParcelable.getObjectValue();
                        LinkedHashMap<Object, Object> lhmData = (LinkedHashMap<Object, Object>) currentPageArr.get(0);

                        if (lhmData != null && lhmData.containsKey("data")) {
                            // currentPageArr is replaced by the nested "data" list. Without that
                            // key, the outer list itself is what setData receives.
                            currentPageArr = (ArrayList<Object>) lhmData.get("data");

                            if (lhmData.containsKey("##imageview_captionview_id_position##")) {
                                // The value is converted to text and parsed, so a stored Integer 3
                                // or a string "3" both give 3. Non-numeric text throws
                                // NumberFormatException.
                                detailviewObj.setSelectedPosition(Integer.parseInt(String.valueOf(lhmData.get("##imageview_captionview_id_position##"))));

                                // The caption layout id is applied only when a position is also
                                // present and its text is non-empty.
                                if (lhmData.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(lhmData.get("##hbCaptionViewResourceId##")))) {
                                    detailviewObj.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(lhmData.get("##hbCaptionViewResourceId##"))));
                                }
                            }

                            if (lhmData.containsKey("hbDetailImageData")) {
                                detailviewObj.setHbDetailData(String.valueOf(lhmData.get("hbDetailImageData")));
                            }
                        }

                        // Runs whenever the argument key exists, even if the map had no "data"
                        // entry.
                        detailviewObj.setData(currentPageArr);
                    }
                }

                // When a data reference is set and the lookup returns a list, that list overwrites
                // what setData received from the arguments.
                if (!TextUtils.isEmpty(detailviewObj.getCommonHbControlDetails().getHbData())) {
                    ArrayList<Object> arrayList = getParametersHandler().getDataFileData(detailviewObj.getCommonHbControlDetails().getHbData(), detailviewObj.getKeyToDataSource());

                    if (arrayList != null) {
                        detailviewObj.setData(arrayList);
                    }
                }
            }

        }
    }
}
