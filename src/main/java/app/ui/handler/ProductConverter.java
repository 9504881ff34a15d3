/*
 * Binds ResponseBodyConverter to LzyResponse<ProductModel>, so a product response must carry code
 * 1 or parsing throws; the VipActivity argument is ignored.
 */
package app.ui.handler;

import app.net.converter.ResponseBodyConverter;

import com.zaldevel.ard.gif.tank.model.ProductModel;
import com.zaldevel.ard.gif.tank.okrx2.model.LzyResponse;
import com.zaldevel.ard.gif.tank.ui.home.VipActivity;

public class ProductConverter extends ResponseBodyConverter<LzyResponse<ProductModel>> {
    @SuppressWarnings("unused")
    public ProductConverter(VipActivity activity) {
    }
}
