/*
 * Fills VipActivity's price area from a ProductModel: the new and struck-through old price, the
 * visibility of testLayout, two rounded gradient backgrounds and the product list for vipAdapter.
 * The subscription is handed to the activity, and loading is hidden when the stream completes or
 * fails.
 */
package app.ui.handler;

import app.util.DensityUtil;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.StringUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.zaldevel.ard.gif.tank.model.ProductModel;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

public class ProductObserver implements Observer<ProductModel> {
    public final VipActivity activity;

    public ProductObserver(VipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        activity.addDisposable(d);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onNext(@NonNull ProductModel result) {
        if (!StringUtils.isEmpty(result)) {
            final ProductModel.Product price = result.price;
            // x_price fills the new-price text and y_price, below, the old-price text, both
            // through StringUtils.formatPrice.
            activity.newPriceText.setText(StringUtils.formatPrice(price.x_price));
            // testLayout is shown only while the activity's shareFlag is true; otherwise it is
            // GONE and takes no space.
            activity.testLayout.setVisibility(activity.shareFlag ? View.VISIBLE : View.GONE);
            activity.oldPriceText.setText(StringUtils.formatPrice(price.y_price));
            // setFlags replaces the paint's whole flag set with the strike-through flag rather
            // than adding it to the existing flags.
            activity.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            final GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    Color.parseColor("#ff40af"), Color.parseColor("#e16bff")
            });
            // The 25 dp radius is turned into pixels for the screen density, so the corners look
            // the same on every screen.
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(activity.getBaseContext(), 25.0F));
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            activity.rechargeLayout.setBackground(gradientDrawable);
            // A second drawable is built because one GradientDrawable set as the background of two
            // views would share its state.
            final GradientDrawable drawable = new GradientDrawable(
                    GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    Color.parseColor("#b940ff"), Color.parseColor("#4f2fff")
            });
            drawable.setCornerRadius(DensityUtil.dp2px(activity.getBaseContext(), 25.0F));
            drawable.setShape(GradientDrawable.RECTANGLE);
            activity.testLayout.setBackground(drawable);
            // The list is set even when the price fields are filled, after the styling above.
            activity.vipAdapter.setNewData(result.list);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onComplete() {
        activity.hideLoading();
    }
}
