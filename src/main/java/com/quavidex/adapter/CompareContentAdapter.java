/*
 * Shows a list of HouseDetail records in a RecyclerView, one item per house, for comparison.
 * updateData replaces the adapter's own copy of the list and redraws. onCreateViewHolder inflates
 * the same layout for every item and narrows it when there are two or fewer houses.
 * onBindViewHolder hands the house at a position to its ViewHolder, which writes 25 values into
 * TextViews and shows "/" for any value that is null or empty.
 */
package com.quavidex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavidex.entity.HouseDetail;
import com.quavidex.szf.R;
import com.quavidex.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CompareContentAdapter extends RecyclerView.Adapter<CompareContentAdapter.ViewHolder> {

    /**
     * Used only to inflate rows and to read the screen width and a dimension resource.
     */
    private Context context;
    /**
     * Adapter-owned list. A caller's list is copied into it, so later changes to the caller's list
     * show up only after another updateData.
     */
    private List<HouseDetail> houseDetailList;

    public CompareContentAdapter(Context context) {
        this.context = context;
        houseDetailList = new ArrayList();
    }

    /**
     * Clears before copying, so a null argument leaves the adapter empty and then addAll throws
     * NullPointerException before any redraw.
     */
    public void updateData(List<HouseDetail> houseDetailList) {
        this.houseDetailList.clear();
        this.houseDetailList.addAll(houseDetailList);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the inflated view layout params from the
        // parent without adding the view to it; the width change below relies on those params
        // being present.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_compare_left, parent, false);
        // The width is set only when a holder is created, using the list size at that moment.
        // Holders created while the list had more than two houses keep the layout's own width.
        if (houseDetailList.size() <= 2) {
            // Example: a 1080 px screen and a 120 px dimension give (1080 - 120) / 2 = 480 px per
            // item. getDimension returns a float, and the int cast drops any fraction.
            int itemWidth = (int) (
                    (UIUtils.getScreenWidth(context) -
                            context.getResources().getDimension(R.dimen.compare_item_width_1)
                    ) / 2);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = itemWidth;
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseDetail houseDetail = houseDetailList.get(position);
        holder.bindView(houseDetail);
    }

    @Override
    public int getItemCount() {
        return houseDetailList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.totalPrice) TextView totalPrice;
        @BindView(R.id.area) TextView area;
        @BindView(R.id.layout) TextView layout;
        @BindView(R.id.unitPrice) TextView unitPrice;
        @BindView(R.id.floor) TextView floor;
        @BindView(R.id.decoration) TextView decoration;
        @BindView(R.id.property) TextView property;
        @BindView(R.id.feature) TextView feature;
        @BindView(R.id.orientation) TextView orientation;
        @BindView(R.id.age) TextView age;
        @BindView(R.id.village) TextView village;
        @BindView(R.id.address) TextView address;
        @BindView(R.id.monthPayment) TextView monthPayment;
        @BindView(R.id.businessLoan) TextView businessLoan;
        @BindView(R.id.interest) TextView interest;
        @BindView(R.id.taxation) TextView taxation;
        @BindView(R.id.downPayment) TextView downPayment;
        @BindView(R.id.subway) TextView subway;
        @BindView(R.id.type) TextView type;
        @BindView(R.id.propertyAge) TextView propertyAge;
        @BindView(R.id.distanceMe) TextView distanceMe;
        @BindView(R.id.distanceWife) TextView distanceWife;
        @BindView(R.id.distanceSH) TextView distanceSH;
        @BindView(R.id.distanceChild) TextView distanceChild;
        @BindView(R.id.distanceParent) TextView distanceParent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Every field is written on each call, so a recycled holder never keeps text from the
         * house it showed before, even when the new value is missing.
         */
        public void bindView(HouseDetail houseDetail) {
            totalPrice.setText(verifyText(houseDetail.getTotalPrice()));
            area.setText(verifyText(houseDetail.getArea()));
            layout.setText(verifyText(houseDetail.getLayout()));
            unitPrice.setText(verifyText(houseDetail.getUnitPrice()));
            floor.setText(verifyText(houseDetail.getFloor()));
            decoration.setText(verifyText(houseDetail.getDecoration()));
            property.setText(verifyText(houseDetail.getProperty()));
            feature.setText(verifyText(houseDetail.getFeature()));
            orientation.setText(verifyText(houseDetail.getOrientation()));
            age.setText(verifyText(houseDetail.getAge()));
            village.setText(verifyText(houseDetail.getVillage()));
            address.setText(verifyText(houseDetail.getAddress()));
            monthPayment.setText(verifyText(houseDetail.getMonthPayment()));
            downPayment.setText(verifyText(houseDetail.getDownPayment()));
            businessLoan.setText(verifyText(houseDetail.getBusinessLoan()));
            interest.setText(verifyText(houseDetail.getInterest()));
            taxation.setText(verifyText(houseDetail.getTaxation()));
            subway.setText(verifyText(houseDetail.getSubway()));
            type.setText(verifyText(houseDetail.getType()));
            propertyAge.setText(verifyText(houseDetail.getPropertyAge()));
            distanceMe.setText(verifyText(houseDetail.getDistanceMe()));
            distanceWife.setText(verifyText(houseDetail.getDistanceWife()));
            distanceSH.setText(verifyText(houseDetail.getDistanceSH()));
            distanceChild.setText(verifyText(houseDetail.getDistanceChild()));
            distanceParent.setText(verifyText(houseDetail.getDistanceParent()));
        }

        /**
         * TextUtils.isEmpty is true for null and for length zero, so both show as "/". Any other
         * string, including one of only spaces, is shown unchanged.
         */
        private String verifyText(String text){
            return TextUtils.isEmpty(text)?"/":text;
        }
    }
}
