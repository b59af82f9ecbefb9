package com.evvinia.EvviniaClient.Controller.Setup;

import android.os.Bundle;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

import org.json.JSONObject;

/**修改推荐人信息
 *
 */
public class RecommenderController extends BaseController {

    /* (non-Javadoc)
 * @see com.evvinia.EvviniaClient.Controller.BaseController#setLayout()
 * 绑定布局文件
 */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_recommender_controller);
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getTitleText()
     * 本Controller标题
     */
    @Override
    protected final String getTitleText() {
        return getString(R.string.title_Recommender);	//由多语言资源文件指定
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerJSName()
     * 本Controller名字，面向JS
     */
    @Override
    protected final String getControllerJSName() {
        // Unlike the add-recommender screen, this one gives neither a JS name nor a framework
        // name.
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
        super.onCreate(savedInstanceState);

        // The screen relies on a "data" object in params. A missing "recName" leaves the
        // field blank.
        final JSONObject data = this.params.optJSONObject("data");
        final String recName = data.optString("recName");
        ((EditText)findViewById(R.id.recName)).setText(recName);	//推荐人姓名

    }
}
