/*
 * Lets the signed-in user confirm or change their nickname before login completes. On creation,
 * GetUserInfoTask loads the current user in the background, stores it in mUser and fills in the
 * field. The Next button does nothing until mUser is set. An empty nickname shows a toast. An
 * unchanged nickname completes the login directly. Otherwise UpdateUserInfoTask sends the new
 * nickname and completes the login on success. Both tasks share one lazily built ProgressDialog,
 * and successLogin fires the login events and closes the screen.
 */
package com.nd.sdp.uc.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.utils.UcActivityTitle;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Class for user completing the user nickname.
 *
 */
public class UcCompleteInfoActivity extends FragmentActivity {
	
	EditText mEtNickname;

	private Button mBtnNext;

	/** 标题 */
    private UcActivityTitle mTitle;
    
    /**
     * Null until GetUserInfoTask succeeds and again after onDestroy; both the Next handler and the
     * update result check it.
     */
    User mUser;
    
    private ProgressDialog mLoadingDlg;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_complete_user_info);
        
        initComponent();
        initEvent();
        
        initData();
    }
    
    /**
     * With no network nothing is loaded, mUser stays null and Next stays inert.
     */
    private void initData() {
    	if (!UcComponentUtils.JudgeNetWorkStatus(this)) {
			GlobalToast.showToast(this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
		} else {
			new GetUserInfoTask().execute();
		}
    }
    
    private void initEvent() {
    	mTitle.setTitleBtnCallback(mTitleBtnCallback);
    	mBtnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the keyboard before validating so that any toast below stays visible.
				InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                
                if (mUser != null) {
                	String nickName = mEtNickname.getText().toString().trim();
                	if (TextUtils.isEmpty(nickName)) {
                		GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_empty_nickname, Toast.LENGTH_SHORT);
                		return;
                	} 

					// An unchanged nickname needs no update, so the login completes at once.
					if (TextUtils.equals(mUser.getNickName(), nickName)) {
						successLogin(mUser.getUid());
						return;
					}

                	// The network is checked again here because it may have dropped since the
                	// screen loaded.
                	if (!UcComponentUtils.JudgeNetWorkStatus(UcCompleteInfoActivity.this)) {
						GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
					} else {
						new UpdateUserInfoTask().execute();
					}
                	
                }
			}
		});
    }
    
    private void initComponent() {
    	mTitle = (UcActivityTitle)findViewById(R.id.common_title);
    	
    	mEtNickname = (EditText) findViewById(R.id.et_nickname);
    	mBtnNext = (Button) findViewById(R.id.btn_next);
    }
    
    /**
     * 标题栏按钮回调
     *
     */
    protected UcActivityTitle.TitleBtnCallback mTitleBtnCallback = new UcActivityTitle.TitleBtnCallback() {

        @Override
        public void onBtnClick(int id) {
            // Only the left title button is handled, and it leaves the screen without completing
            // the login.
            switch (id) {
                // 左侧按钮
                case UcActivityTitle.ON_LEFT_CLICK_CALL_BACK: {
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
    };
    
    private void dismissProgressDlg() {
        if (null != mLoadingDlg) {
            mLoadingDlg.dismiss();                
        }
    }
    
    /**
     * Ids of 0 or below show nothing. The dialog is built on the first call only and later calls
     * reuse it; the message is set on every call.
     */
    private void showProgressDlg(int nStringId) {
        if (nStringId > 0) {
            if (null == mLoadingDlg) {
                mLoadingDlg = new ProgressDialog(this);
            }
            mLoadingDlg.setMessage(getString(nStringId));
            mLoadingDlg.show();
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	dismissProgressDlg();

    	InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

    	// Clearing mUser makes a pending UpdateUserInfoTask result return early instead of
    	// completing a login for a destroyed screen.
    	mTitle = null;
    	mEtNickname = null;
    	mBtnNext = null;
    	mUser = null;
    	mLoadingDlg = null;
    	

    }
    
    /**
     * Both events carry the same map holding only the uid. The synchronous trigger runs before the
     * system login event is sent, and finish closes this screen after both.
     */
    private void successLogin(long uid) {

        MapScriptable<String, Object> data = new MapScriptable<String, Object>();
        data.put("uid", uid);
        

        // 登录成功, 触发event
        AppFactory.instance().triggerEventSync(this, "uc_on_login_success", data);

        SystemEventCom systemEventCom = (SystemEventCom) AppFactory.instance()
                .getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        systemEventCom.sentLoginEvent(this, data);

        finish();
    }
    
    /**
     * The background step returns the error message, or null on success; the result step turns
     * that into either a toast or a completed login.
     */
    class UpdateUserInfoTask extends AsyncTask<Void, Void, String> {
        
    	@Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDlg(R.string.uc_component_mod_user_info);
    	}

    	@Override
    	protected void onPostExecute(String strError) {
    		super.onPostExecute(strError);

    		dismissProgressDlg();

    		// A null mUser means the activity was destroyed while the update ran, so no toast or
    		// login follows.
    		if (mUser == null) {
    			return;
    		}

    		// A null or empty message counts as success; any text is shown as the failure reason.
    		if (TextUtils.isEmpty(strError)) {
				GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_reg_ok, Toast.LENGTH_SHORT);
				successLogin(mUser.getUid());
			} else {
				GlobalToast.showToast(UcCompleteInfoActivity.this, strError, Toast.LENGTH_SHORT);
			}
    	}
    	
    	@Override
    	protected String doInBackground(Void... params) {
    		
    		String strError = null;
    		// Re-reads and trims the field, which gives the same value the click handler checked.
    		String newNickName = mEtNickname.getText().toString().trim();
			try {
				UCManager.getInstance().getCurrentUser().updateUserNickName(newNickName);
			} catch (AccountException e) {
				// Only AccountException is caught; its message becomes the result the UI thread
				// shows.
				strError = e.getErrorMessage();
			}
			
			return strError;
    	}
    }

    private class GetUserInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            showProgressDlg(R.string.uc_component_get_user_info);
        }

        @Override
        protected String doInBackground(Void... params) {

            String strError = null;

            try {
            	// The null check skips the fetch when no user is signed in. The task then returns
            	// no error, and onPostExecute reports the failure.
            	if (null != UCManager.getInstance().getCurrentUser()) {
					UCManager.getInstance().getCurrentUser().getUserInfo();
				}
            } catch (AccountException e) {
            	strError = e.getErrorMessage();
            }

            return strError;
        }

        @Override
        protected void onPostExecute(String strError) {
            dismissProgressDlg();

            if (TextUtils.isEmpty(strError)) {
            	// Both the current user and its loaded record must be present. Otherwise a generic
            	// failure toast is shown and mUser stays null.
            	if (UCManager.getInstance().getCurrentUser() != null
                        && UCManager.getInstance().getCurrentUser().getUser() != null) {
            		mUser = UCManager.getInstance().getCurrentUser().getUser();
            		mEtNickname.setText(mUser.getNickName());
            	} else {
            		GlobalToast.showToast(UcCompleteInfoActivity.this, R.string.uc_component_get_user_info_fail, Toast.LENGTH_SHORT);
            	}
            } else {
            	GlobalToast.showToast(UcCompleteInfoActivity.this, strError, Toast.LENGTH_SHORT);
            }
        }
    }

}
