/*
 * Account security settings screen with login, pay and gesture password entries, each forwarding a
 * tap to a SetupIndex function on the JS side. onCreate binds the buttons and the background
 * panel. It then reads the payPwdSet flag in params data to show or hide the two pay-password
 * buttons and to size the panel to match. findViewByName exposes the modify-pay-password button by
 * name, so that lookup resolves only after onCreate has bound it.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.EvviniaClient.util.DensityUtil;
import com.evvinia.orchid.R;

import org.json.JSONException;
import org.json.JSONObject;

/********************************
 * @ClassName: UserInfoSetupController
 * @Description: 修改密码首页
 ********************************/
public class UserInfoSetupController extends BaseController {


    /**
     * Returned by findViewByName for "btn_modifyPayPwd"; null until onCreate assigns it.
     */
    private Button modifyPayPwdButton;
    private Button findPayPwdButton;
    LinearLayout bgView;


    /**
     * A null name returns null at once; only "btn_modifyPayPwd" is answered here, and every other
     * name, including the find-pay-password button's, goes to BaseController.
     */
    @Override
    protected final View findViewByName(String name){
        if(name==null){
            return null;
        }
        else if("btn_modifyPayPwd".equals(name)){
            return modifyPayPwdButton;
        }
        return super.findViewByName(name);
    }
    /* (non-Javadoc)
 * @see com.evvinia.EvviniaClient.Controller.BaseController#setLayout()
 * 绑定布局文件
 */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_user_info_setup_controller);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getTitleText()
     * 本Controller标题
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.title_UserInfoSetup);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerJSName()
     * 本Controller名字，面向JS
     */
    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_UserInfoSetup);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerName()
     * 本Controller名字，面向Android框架
     */
    @Override
    protected final String getControllerName() {
        return getString(R.string.controllerName_UserInfoSetup);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#onCreate(android.os.Bundle)
     * 初始化函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Button modifyGestureButton = (Button) findViewById(R.id.user_info_setup_btn_modifyGesture);
        modifyGestureButton.setText(getString(R.string.user_info_setup_modifyGesture_text));

        findPayPwdButton = (Button) findViewById(R.id.setup_btn_findPayPwd);
        modifyPayPwdButton = (Button) findViewById(R.id.setup_btn_modifyPayPwd);

        bgView = (LinearLayout) findViewById(R.id.setting_bgView);


        // The views are looked up before this check. Without params the screen closes.
        if (params == null) {
            finish();
            return;
        }

        // Without a "data" object the buttons and panel keep their layout defaults.
        JSONObject data = this.params.optJSONObject("data");
        if (data != null) {
            // optString gives an empty string for a missing key, so only an exact "1" shows the
            // buttons; "0", "true" or no key at all hide them.
            if (data.optString("payPwdSet").equals("1")) {
                modifyPayPwdButton.setVisibility(View.VISIBLE);
                findPayPwdButton.setVisibility(View.VISIBLE);

                //设置背景和间距
                bgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.et_user_info_input));
                // The panel is 200 dp tall here against 100 dp when the buttons are hidden;
                // dipToPx converts dp to pixels for this screen, and both branches use the same 10
                // dp top margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this,200.0F));
                layoutParams.topMargin = DensityUtil.dipToPx(this,10.0F);
                bgView.setLayoutParams(layoutParams);


            } else {
                // GONE rather than INVISIBLE, so the hidden buttons take no space in the shorter
                // panel.
                modifyPayPwdButton.setVisibility(View.GONE);
                findPayPwdButton.setVisibility(View.GONE);

                //设置背景和间距
                bgView.setBackgroundDrawable(getResources().getDrawable(R.drawable.et_input));

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(this,100.0F));
                layoutParams.topMargin = DensityUtil.dipToPx(this,10.0F);
                bgView.setLayoutParams(layoutParams);
            }




        }

    }

    /**
     * 修改登录密码
     * @param view
     */
    public void modifyLoginPwd(View view) {
        callJsFunction("SetupIndex.onModifyLoginPwd",null);
    }

    /**
     * 修改支付密码
     *
     * @param view
     */
    public void modifyPaypwd(View view) {
        // 修改支付密码
        callJsFunction("SetupIndex.onModifyPayPwd",null);
    }

    /** 找回支付密码
     * @param view
     */
    public void findPayPwd(View view) {
        // 找回支付密码
        callJsFunction("SetupIndex.retrievePaypwd",null);
    }


    /**
     * 修改手势密码
     * @param view
     */
    public void modifySignPwd(View view) {
        // 修改手势密码
        JSONObject op = new JSONObject();
        try {
            // gesStatus "modify" is the only key sent; a JSONException is only logged, and the
            // call still goes out with whatever the object holds.
            op.put("gesStatus", "modify");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsFunction("SetupIndex.retrieveGesturePwd",op);
    }
}
