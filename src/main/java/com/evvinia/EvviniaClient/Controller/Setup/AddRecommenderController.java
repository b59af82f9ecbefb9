/*
 * Screen where the user types a recommender's name and confirms it in a dialog before it is
 * submitted. onCreate must run first to bind recNameInput, which onSubmit reads on every tap. An
 * empty field gets a prompt dialog instead of the confirm dialog. The dialog button listeners
 * receive this activity, and the submit listener also receives the name.
 */
package com.evvinia.EvviniaClient.Controller.Setup;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvinia.EvviniaClient.Controller.BaseController;
import com.evvinia.orchid.R;

public class AddRecommenderController extends BaseController {
    /**
     * Bound in onCreate; its text is read fresh on each onSubmit.
     */
    EditText recNameInput;	//推荐人输入框


    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#setLayout()
     * 绑定布局文件
     */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.activity_add_recommender_controller);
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
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerName()
     * 本Controller名字，面向Android框架
     */
    @Override
    protected final String getControllerName() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#getControllerJSName()
     * 本Controller名字，面向JS
     */
    @Override
    protected final String getControllerJSName() {
        return getString(R.string.controllerJSName_Recommender);	//由多语言资源文件指定
    }

    /* (non-Javadoc)
     * @see com.evvinia.EvviniaClient.Controller.BaseController#onCreate(android.os.Bundle)
     * 初始化函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recNameInput = (EditText)findViewById(R.id.recName);
    }

    /** 点击提交按钮触发
     * @param view
     */
    public void onSubmit(View view){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog.Builder promptBuilder = new AlertDialog.Builder(this);
        // Only a zero-length string counts as empty; input of only spaces goes on to the confirm
        // dialog.
        final String recName = recNameInput.getText().toString();
        // 输入为空的话提示请输入推荐人
        if(recName.equals("")){
            promptBuilder.setMessage("请输入推荐人");
            promptBuilder.setPositiveButton("确认", new DialogOkListener(this));
            promptBuilder.show();
        }
        else{
            // 若输入不为空，显示“确认推荐人信息”对话框
            builder.setTitle("确认推荐人信息");
            builder.setMessage(recName);
            // The name shown in the dialog is the same string handed to the submit listener, so
            // what the user confirms is what gets submitted.
            builder.setPositiveButton("确认提交",new SubmitRecommenderListener(this,recName));
            builder.setNegativeButton("返回修改", new CancelListener(this));
            builder.show();
        }

    }
}
