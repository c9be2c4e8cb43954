/*
 * Hosts the login and signup screens as fragments in one container. onCreate loads FragLogin as
 * the root, and switchFragment pushes later screens onto the back stack. The toolbar back button
 * and system back both go through onBackPressed, which leaves the login screen for ActHome. The
 * activity also sends the device token to the server and can show a maintenance dialog.
 */
package com.jalrevan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.api.ApiClient;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.fragment.FragLogin;
import com.jalrevan.helpers.AppDialogHelper;
import com.jalrevan.listners.AppMaintenanceDialogListener;
import com.jalrevan.model.UserModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActLoginSignup extends AppCompatActivity {
    private LinearLayout layoutBack;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_signup);
        mContext = this;

        initToolbar();
        // A recreated activity gets its screens and back stack back from the saved state.
        if (savedInstanceState == null) {
            loadLoginFragment();
        }
    }

    /**
     * Must run before setUpToolBar, which uses layoutBack. The button calls onBackPressed, so it
     * acts exactly like system back.
     */
    private void initToolbar() {

        layoutBack = findViewById(R.id.layoutActBack);
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * A null fragment leaves visibility unchanged. FragLogin gets no back button because it is the
     * root screen.
     */
    public void setUpToolBar(Fragment fragment) {
        Log.e("ActLoginSignup", fragment + "======");

        if (fragment != null) {
            if (fragment instanceof FragLogin) {
                layoutBack.setVisibility(View.GONE);
            } else {
                layoutBack.setVisibility(View.VISIBLE);

            }
        }

    }

    /**
     * Replacing without addToBackStack makes login the root, so popping the back stack never
     * removes it.
     */
    private void loadLoginFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        FragLogin fragment = new FragLogin();
        transaction.replace(R.id.login_container, fragment, "FragLogin");
        transaction.commit();
    }

    /**
     * Each call adds one back stack entry named by key, so back returns to the previous screen.
     * commit runs later and throws if called after the state is saved.
     */
    public void switchFragment(Fragment fragment, String key) {
        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction()
                .replace(R.id.login_container, fragment)
                .addToBackStack(key)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Example: with login visible, the activity finishes and opens ActHome. On a screen pushed
        // by switchFragment, the default handler pops back to login.
        Fragment curFragment = getVisibleFragment();

        if (curFragment != null && curFragment instanceof FragLogin) {
            finish();
            startActivity(new Intent(mContext, ActHome.class));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns the first visible fragment in the manager's list, or null if none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment.isVisible())
                    return fragment;
            }
        }
        return null;
    }


    /*     User token update api call
     * */
    public void callUpdateUserTokenApi(String deviceToken, String userId) {

        // Sends the manager id, user id, platform "Android" and device token. The reply is only
        // logged.
        final Call<JsonArrayResponse<UserModel>> updateTokenCall = ApiClient.getClient()
                .callUpdateUserTokenApi(MyAndroidApp.getInstance().managerId, userId, "Android", deviceToken);

        updateTokenCall.enqueue(new Callback<JsonArrayResponse<UserModel>>() {
            @Override
            public void onResponse(Call<JsonArrayResponse<UserModel>> call, Response<JsonArrayResponse<UserModel>> response) {
                // Non-2xx responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("response ===== ", response.body().getRESULT());

                // Success needs both HTTP 200 and a RESULT of YES in any case.
                if (response.code() == 200 && response.body().getRESULT().equalsIgnoreCase("YES")) {
                    Log.e("response ===== ", new Gson().toJson(response.body().getData()));
                    response.body().Data.size();
                }
            }

            @Override
            public void onFailure(Call<JsonArrayResponse<UserModel>> call, Throwable t) {
                // Network or parse failures are only logged, with no retry.
                Log.e("ActHome", "Error : " + t.getMessage());
            }
        });
    }


    /* Show App In Maintenance Dialog*/
    public void showMaintanenceDialog() {
        // Closing the dialog ends the whole process, not just this activity.
        AppDialogHelper.showAppInMaintenanceDialog(mContext, new AppMaintenanceDialogListener() {
            @Override
            public void onCloseBtnClick() {
                System.exit(0);
            }
        });
    }
}
