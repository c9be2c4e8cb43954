/*
 * Base for screens that fetch one list of T for the stored user and show it in a RecyclerView, or
 * a no-record message when the list is empty. A subclass supplies its title and message resources,
 * its adapter and its Retrofit call. The base inflates the layout once, wires the views and starts
 * the load on the first onActivityCreated. ApiAnswer then hands the rows back into mList, which
 * subclasses build their adapter over.
 */
package com.jalrevan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalrevan.CommonBean.JsonArrayResponse;
import com.jalrevan.R;
import com.jalrevan.activity.ActHome;
import com.jalrevan.app.MyAndroidApp;
import com.jalrevan.helpers.ApiAnswer;
import com.jalrevan.helpers.NpaLinearLayoutManager;
import com.jalrevan.helpers.PreferenceConnector;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * The user's list from the web service (coupons, scratch prizes, notifications) in a RecyclerView,
 * with a message in its place when there is none.
 */
public abstract class FragRewardList<T> extends Fragment {

    /**
     * Inflated once and reused, so a fragment that comes back returns the same view tree and the
     * views found in initViews stay valid.
     */
    private View rootView;
    protected Context mContext;
    /**
     * Guards initViews, so the adapter is built and the list fetched only on the first
     * onActivityCreated of this instance.
     */
    private boolean mAlreadyLoaded;
    private RecyclerView recyclerViewReward;
    private TextView txtNoRecordReward;
    protected RecyclerView.Adapter<?> mAdapter;
    /**
     * Filled by loadList's answer; final so an adapter built over it keeps seeing the same list
     * object.
     */
    protected final ArrayList<T> mList = new ArrayList<>();

    /**
     * String resource ids: the toolbar title and the text shown when there are no rows.
     */
    private final int mTitle, mNoRecordText;

    FragRewardList(int title, int noRecordText) {
        mTitle = title;
        mNoRecordText = noRecordText;
    }

    /**
     * Called once from initViews after mContext is set, so subclasses may build over mContext and
     * mList.
     */
    abstract RecyclerView.Adapter<?> createAdapter();

    /**
     * A fresh call is built for each load; managerId comes from the app instance and userId from
     * preferences.
     */
    abstract Call<JsonArrayResponse<T>> listCall(String managerId, String userId);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(R.layout.frag_reward_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!mAlreadyLoaded) {
            mContext = getActivity();
            mAlreadyLoaded = true;
            initViews();
        }
        // Runs on every onActivityCreated, not only the first, so the toolbar title is set again
        // when the fragment comes back; the host must be ActHome for the cast.
        if (mContext != null)
            ((ActHome) mContext).setUpToolBar(this, getResources().getString(mTitle));
    }

    private void initViews() {
        recyclerViewReward = rootView.findViewById(R.id.recyclerViewReward);
        txtNoRecordReward = rootView.findViewById(R.id.txtNoRecordReward);
        txtNoRecordReward.setText(mNoRecordText);
        txtNoRecordReward.setTypeface(MyAndroidApp.getInstance().getBoldFont());
        mAdapter = createAdapter();
        recyclerViewReward.setLayoutManager(new NpaLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerViewReward.setAdapter(mAdapter);
        // Last step, after the adapter is attached, so the answer's notifyDataSetChanged and
        // showList find the views ready.
        loadList();
    }

    String userId() {
        // Gives an empty string when no user is stored.
        return PreferenceConnector.readString(mContext, "KEY_USER_ID", "");
    }

    void loadList() {
        ApiAnswer.send(mContext, listCall(MyAndroidApp.getInstance().managerId, userId()), new ApiAnswer<T>(mContext) {
            @Override
            public void onData(JsonArrayResponse<T> body) {
                // Rows are appended after whatever mList already holds.
                mList.addAll(body.getData());
                mAdapter.notifyDataSetChanged();
                showList();
            }

            @Override
            public void onRefused(String message) {
                // A "no_record_found" refusal counts as an empty list, not an error: showList then
                // shows the message while mList is empty; other refusals get the default
                // status-code message.
                if (message.equals("no_record_found")) {
                    showList();
                } else {
                    super.onRefused(message);
                }
            }
        });
    }

    /** The list, or the message when it is empty. */
    void showList() {
        // Exactly one of the two views is visible at any time.
        recyclerViewReward.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        txtNoRecordReward.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
