/*
 * Shop-in screen that only binds its layout and a localized title through BaseController's hooks,
 * with both controller names null and nothing added to the base onCreate.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

public class ShopInController extends BaseController {


    /* (non-Javadoc)
 * @see com.evvinia.EvviniaClient.Controller.BaseController#setLayout()
 * 绑定布局文件
 */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_shop_in_controller);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getTitleText()
     * 本Controller标题
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.title_ShopIn);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerJSName()
     * 本Controller名字，面向JS
     */
    @Override
    protected final String getControllerJSName() {
        // Null here and in getControllerName, so this screen gives no name to either side;
        // BaseController decides what a null name means.
        return null;
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerName()
     * 本Controller名字，面向Android框架
     */
    @Override
    protected final String getControllerName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#onCreate(android.os.Bundle)
     * 初始化函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No views are looked up or filled in; what is shown comes from the layout bound in
        // setLayout.
        super.onCreate(savedInstanceState);

    }
}
