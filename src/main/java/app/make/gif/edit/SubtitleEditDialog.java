/*
 * Builds and shows an AlertDialog for editing one subtitle ZiMu: its text, size, color and a
 * two-headed range bar. build inflates the views and wires the size bar and color list, and the
 * chained setters store the ZiMu, text, range, labels and listeners. show then attaches the stored
 * listeners and applies the ZiMu's color and size. Fields are public; SizeSeekBarListener edits
 * zimu and inputText directly and HighSubtitleApplyConsumer dismisses dialog.
 */
package app.make.gif.edit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringUtils;

import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.ui.make.MakeSubHighDialogAdapter;
import com.zaldevel.ard.gif.tank.utils.gif.ZiMuModel;
import com.zaldevel.ard.gif.tank.widget.DoubleHeadedDragonBar;
import com.zaldevel.ard.gif.tank.widget.dialog.Effectstype;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class SubtitleEditDialog {

    public Context context;

    public View container;
    public ZiMuModel.ZiMu zimu;
    public EditText inputText;
    public TextView leftText, rightText;
    public Button cancelButton, okButton;
    public SeekBar sizeBar;
    public RecyclerView colorList;
    public DoubleHeadedDragonBar dragonBar;
    public MakeSubHighDialogAdapter colorAdapter;

    public AlertDialog dialog;

    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;
    public DoubleHeadedDragonBar.DragBarCallback callback;

    /**
     * Only stores the context; no view exists until build runs.
     */
    public SubtitleEditDialog(Context context) {
        this.context = context;
        float dpi = this.context.getResources().getDisplayMetrics().density;
    }

    public static SubtitleEditDialog create2(Context context) {
        return new SubtitleEditDialog(context);
    }

    /**
     * With a null effectstype the dialog shows without animation; otherwise the animator starts on
     * the decor view each time it is shown.
     */
    public SubtitleEditDialog build(Effectstype effectstype) {
        dialog = new AlertDialog.Builder(context).create();
        if (effectstype != null) {
            dialog.setOnShowListener(di -> effectstype.getAnimator()
                    .start(dialog.getWindow().getDecorView()));
        }
        container = View.inflate(context, R.layout.make_sub_high_edit, null);
        inputText = container.findViewById(R.id.input_et);

        LinearLayout sizell = container.findViewById(R.id.size_ll);
        sizeBar = sizell.findViewById(R.id.seekbar);
        sizeBar.getThumb().setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);  // 滑块颜色
        // The listener writes into zimu, so setZimu must run before the bar can move.
        sizeBar.setOnSeekBarChangeListener(new SizeSeekBarListener(this));

        colorList = container.findViewById(R.id._rv);
        colorAdapter = new MakeSubHighDialogAdapter();
        colorList.setAdapter(colorAdapter);
        // Asset lines are joined with no separator, so entries need "|" between them: lines
        // "#FFFFFF" and "#000000" without it merge into one entry. A read failure is logged and
        // the list is built from what was read.
        String colorContent = "";
        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStreamReader is = new InputStreamReader(assetManager.open("color.txt"));
            BufferedReader reader = new BufferedReader(is);
            String line = null;
            while ((line = reader.readLine()) != null) {
                colorContent += line;
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] color = colorContent.split("\\|");
        colorAdapter.setNewData(Arrays.asList(color));
        // Each tapped entry must be a string Color.parseColor accepts; the color goes to the
        // adapter and the ZiMu, is applied to text and hint, and the list is redrawn.
        colorAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String colr = colorAdapter.getData().get(position);
            colorAdapter.selectedColor = colr;
            zimu.setColor(colr);
            inputText.setTextColor(Color.parseColor(colr));
            inputText.setHintTextColor(Color.parseColor(colr));
            colorAdapter.notifyDataSetChanged();
        });

        dragonBar = container.findViewById(R.id.jd_dhd);
        leftText = container.findViewById(R.id.left_tv);
        rightText = container.findViewById(R.id.right_tv);
        cancelButton = container.findViewById(R.id.cancel_btn);
        okButton = container.findViewById(R.id.ok_btn);

        dialog.setView(container);
        return this;
    }

    /**
     * Max is set before min; before build this does nothing.
     */
    public SubtitleEditDialog setRange(int start, int end) {
        if (dragonBar != null) {
            dragonBar.setMaxValue(end);
            dragonBar.setMinValue(start);
            dragonBar.invalidate();
        }
        return this;
    }

    /**
     * This and the other listener setters only store; show attaches them.
     */
    public SubtitleEditDialog setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * Before build only the ZiMu is stored; afterwards its color is marked selected and the list
     * scrolls to the first equal entry, not scrolling when none matches.
     */
    public SubtitleEditDialog setZimu(ZiMuModel.ZiMu zimu) {
        this.zimu = zimu;
        String color = zimu.getColor();
        if (colorAdapter != null) {
            colorAdapter.selectedColor = color;
            List<String> colors = colorAdapter.getData();
            for (int i = 0; i < colors.size(); i++) {
                if (StringUtils.isEqual(colors.get(i), color)) {
                    colorList.scrollToPosition(i);
                    break;
                }
            }
            colorAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public SubtitleEditDialog setCallback(DoubleHeadedDragonBar.DragBarCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Must follow build, as inputText is used without a null check.
     */
    public SubtitleEditDialog setText(String text) {
        inputText.setText(StringUtils.toText(text));
        return this;
    }

    public SubtitleEditDialog setLabels(String left, String right) {
        if (leftText != null) leftText.setText(left);
        if (rightText != null) rightText.setText(right);
        return this;
    }

    /**
     * Before build there is no input view, so an empty string is returned.
     */
    public String getText() {
        if (inputText != null) {
            return inputText.getText().toString();
        }
        return "";
    }

    public SubtitleEditDialog setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
        return this;
    }

    /**
     * Needs build and setZimu first. Size 30 gives text size and progress 15, the inverse of
     * SizeSeekBarListener's doubling. Odd size 31 also gives progress 15, and if that changes the
     * bar, the listener resets the size to 30.
     */
    public void show() {
        dragonBar.setCallBack(callback);
        cancelButton.setOnClickListener(cancelListener);
        okButton.setOnClickListener(okListener);

        inputText.setTextColor(Color.parseColor(zimu.getColor()));
        inputText.setHintTextColor(Color.parseColor(zimu.getColor()));
        inputText.setTextSize(zimu.getSize() / 2);
        sizeBar.setProgress(zimu.getSize() / 2);
        dialog.show();
    }

}
