/*
 * Binds each report item to a dialog_jubao_item row, showing its comtent field in the text_tv view
 * after passing it through StringUtils.formatText.
 */
package com.zaldevel.ard.gif.tank.widget.dialog;

import app.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zaldevel.ard.gif.tank.R;
import com.zaldevel.ard.gif.tank.model.JuBaoModel;

public class JuBaoAdapter extends BaseQuickAdapter<JuBaoModel.JuBao, BaseViewHolder> {
    public JuBaoAdapter() {
        super(R.layout.dialog_jubao_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, JuBaoModel.JuBao item) {

        helper.setText(R.id.text_tv, StringUtils.formatText(item.comtent));

    }

}
