/*
 * Bottom-sheet dialog that lists report options in a RecyclerView with thin dividers and a cancel
 * row. It slides in when shown and shakes on keys while keys are enabled. create builds the dialog
 * and inflates the layout. The adapter exists only after that, so setOnItemClickListener must
 * follow create, and show needs the dialog that create makes.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fondesa.recyclerviewdivider.RecyclerViewDivider;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;
import com.zaldevel.ard.gif.tank.widget.dialog.JuBaoAdapter;

public class ReportDialog implements Dismissible {
    public AlertDialog dialog;
    public LinearLayout contentLayout;
    public boolean keyDisabled;
    public RecyclerView recyclerView;
    /**
     * Created by inflateView; item clicks are wired through setOnItemClickListener.
     */
    public JuBaoAdapter adapter;
    public Context context;

    /**
     * Must run after the dialog is created, because it sets the window background, gravity,
     * content and key listener on it.
     */
    public final ReportDialog inflateView() {
        this.contentLayout = new LinearLayout(this.context);
        this.contentLayout.setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_jubao, null);
        view.findViewById(R.id.title_ll);
        TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
        view.findViewById(R.id.title_v);
        view.findViewById(R.id.notitle_v);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.list_rv);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.adapter = new JuBaoAdapter();
        RecyclerViewDivider.Builder dividerBuilder = RecyclerViewDivider.with(this.context);
        dividerBuilder.color(DensityUtil.getColor(this.context, R.color.app_bg_glay));
        dividerBuilder.size(DensityUtil.dp2px(this.context, 0.5F));
        dividerBuilder.build().addTo(this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        // The cancel row closes the dialog directly, with no exit animation.
        view.findViewById(R.id.cancel_ll).setOnClickListener(v -> this.dialog.dismiss());
        this.contentLayout.addView(view);
        Window window = this.dialog.getWindow();
        // The transparent window background leaves only the inflated layout visible at the bottom
        // of the screen.
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        this.dialog.setView(this.contentLayout);
        this.dialog.setOnKeyListener((di, keyCode, event) -> {
            // Consumes every key and shakes the window while keyDisabled is false; otherwise keys
            // fall through.
            if (!this.keyDisabled && this.dialog.isShowing()) {
                Effectstype.Shake.getAnimator().start(this.dialog.getWindow().getDecorView());
                return true;
            }
            return false;
        });
        return this;
    }

    public ReportDialog create() {
        this.dialog = new AlertDialog.Builder(this.context).create();
        // The slide-in animation runs on the decor view each time the dialog is shown.
        this.dialog.setOnShowListener(di -> Effectstype.SlideBottom.getAnimator().start(this.dialog.getWindow().getDecorView()));
        // Inflates only when no content exists yet.
        if (this.contentLayout == null) {
            inflateView();
        }
        return this;
    }

    public ReportDialog(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns this unchanged for a null listener or when the adapter has not yet been built, so
     * the call is silently dropped in those cases.
     */
    public ReportDialog setOnItemClickListener(OnItemClickListener listener) {
        if (listener == null) {
            return this;
        }
        BaseQuickAdapter adapter = this.adapter;
        if (adapter == null) {
            return this;
        }
        adapter.setOnItemClickListener(listener);
        return this;
    }

    /**
     * Inflates if needed, which still requires the dialog from create, and skips showing when the
     * dialog is already visible.
     */
    public void show() {
        if (this.contentLayout == null) {
            inflateView();
        }
        if (this.dialog.isShowing()) {
            return;
        }
        this.dialog.show();
    }

    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
}
