/*
 * Shows the teacher's closed-lesson list and lets an entry be removed. initView wires an empty
 * shared list into StartClassAdapter and then fetches. The fetch listener either replaces the list
 * contents and refreshes the adapter, or swaps to the no-data layout. The startClass callback
 * sends a delete request for the given id, and a successful delete runs the same fetch again, so
 * the list is reloaded from the server rather than edited locally. Both request objects are built
 * on first use and then reused along with their listeners.
 */
package com.norvino.xcbteacher.ui.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.base.BaseActivity;
import com.norvino.xcbteacher.common.Storage;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.DataRequest.DeleteCloseLessionRequest;
import com.norvino.xcbteacher.ui.DataRequest.GetCloseLessionByIdRequest;
import com.norvino.xcbteacher.ui.adapter.StartClassAdapter;
import com.norvino.xcbteacher.ui.bean.CloseLessionBean;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.util.EncryptUtils;
import com.norvino.xcbteacher.util.ToastUtils;
import com.norvino.xcbteacher.volley_framwork.UIDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StartClassActivity extends BaseActivity implements StartClassAdapter.OnStartClsss {
	/**
	 * Created by sendGetCloseLessionByid on its first call and reused for every reload, so its
	 * listener is attached only once.
	 */
	private GetCloseLessionByIdRequest getCloseLessionByIdRequest = null ;
	private DeleteCloseLessionRequest deleteCloseLession = null ;
	private ListView listView ;
	private LinearLayout layoutNoData ;
	
	private StartClassAdapter adapter ;
	/**
	 * Handed to the adapter by reference and refilled in place, so the adapter shows new rows
	 * after notifyDataSetChanged.
	 */
	private ArrayList<CloseLessionBean> mList ;
	
	@Override
	protected void initContentLayout() {
		super.initContentLayout();
		setContentView(R.layout.activity_start_class);
	}
	
	@Override
	protected void initView() {
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartClassActivity.this.finish();
			}
		});
		
		layoutNoData = (LinearLayout)findViewById(R.id.layout_nodata);
		listView = (ListView)findViewById(R.id.lv_start_class);
		mList = new ArrayList<CloseLessionBean>();
		
		adapter = new StartClassAdapter(this, mList);
		listView.setAdapter(adapter);
		
		// Called last because the response listener writes into mList and adapter, which must
		// already exist.
		sendGetCloseLessionByid();
	}
	
	private void sendGetCloseLessionByid()
	{
		if(getCloseLessionByIdRequest == null)
		{
			getCloseLessionByIdRequest = new GetCloseLessionByIdRequest(this);
			getCloseLessionByIdRequest.setUiDataListener(new UIDataListener<ArrayList<CloseLessionBean>>(){

				@Override
				public void onDataChanged(ArrayList<CloseLessionBean> data)
				{
					// A null or empty response hides the list and shows the no-data layout; mList
					// and the adapter are left as they were in that case.
					if(data != null && data.size() > 0){
						listView.setVisibility(View.VISIBLE);
						layoutNoData.setVisibility(View.GONE);
						// Clearing first replaces rather than appends, so repeated reloads, such
						// as the one after each delete, don't duplicate rows.
						mList.clear();
						mList.addAll(data);
						adapter.notifyDataSetChanged();
						
					}else{
						listView.setVisibility(View.GONE);
						layoutNoData.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					ToastUtils.showMessage(StartClassActivity.this, errorMessage, false);
				}
				
			});
			
		}
		
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// teacherid and userid carry the same encrypted login user id.
		params.add(new BasicNameValuePair("teacherid", Storage.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("pagename", "openlession"));
		params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
		params.add(new BasicNameValuePair("fromappid", "teacher"));
		
		getCloseLessionByIdRequest.sendGETRequest(SystemParams.GET_CLOSE_LESSION_BY_ID, params);
	}
	
	
	private void sendDeleteCloseLession(String closeid)
	{
		if(deleteCloseLession == null)
		{
			deleteCloseLession = new DeleteCloseLessionRequest(this);
			deleteCloseLession.setUiDataListener(new UIDataListener<ResultCodeBean>(){

				@Override
				public void onDataChanged(ResultCodeBean data)
				{
					// The delete result body is not inspected; any success simply reloads the list
					// from the server.
					sendGetCloseLessionByid();
				}

				@Override
				public void onErrorHappened(int errorCode, String errorMessage) {
					ToastUtils.showMessage(StartClassActivity.this, errorMessage, false);
				}
				
			});
			
		}
		
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		// The raw id received from the callback is encrypted here before sending, while the other
		// ids come from Storage already encrypted.
		String closeidentry = EncryptUtils.encrpty(closeid);
		params.add(new BasicNameValuePair("closeid", closeidentry));
		params.add(new BasicNameValuePair("userid", Storage.getLoginUseridEncrpty()));
		params.add(new BasicNameValuePair("pagename", "openlession"));
		params.add(new BasicNameValuePair("corpcode", Storage.getLoginCorpcodeEncrpty()));
		params.add(new BasicNameValuePair("fromappid", "teacher"));
		
		deleteCloseLession.sendGETRequest(SystemParams.DELETE_CLOSE_LESSION, params);
	}
	
	

	@Override
	public void startClass(String closeid) {
		// Callback of StartClassAdapter.OnStartClsss; it only forwards the id to the delete
		// request, and the list changes once the follow-up fetch returns.
		sendDeleteCloseLession(closeid);
	}
}
