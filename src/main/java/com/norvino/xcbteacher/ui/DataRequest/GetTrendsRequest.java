/*
 * Parses a list of trend posts into TrendsBean objects and hands the whole list to
 * notifyDataChanged in the server's order. Each post's PublishEntity list begins with its text
 * entry, then one entry per large image, and small images are then attached to the trailing
 * entries. An empty data array is delivered as an empty list; non-zero codes, malformed JSON and a
 * null response go to notifyErrorHappened.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTrendsRequest extends NetworkHelper<ArrayList<TrendsBean>> {

	public GetTrendsRequest(Context context) {
		super(context);
	}

	@Override
	protected void disposeVolleyError(VolleyError volleyError) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				// msg is optional here and defaults to empty, so its absence does not turn an
				// otherwise valid response into a format error.
				String msg = "";
				if (response.has("msg")) {
					msg = response.getString("msg");
				}
				if (code == 0) {
					ArrayList<TrendsBean> trendsBeans = new ArrayList<TrendsBean>();
					JSONArray jsonArray = response.getJSONArray("data");
					if(jsonArray == null || jsonArray.length() == 0){
						// An empty data array still counts as success and is delivered as an empty
						// list.
						notifyDataChanged(trendsBeans);
						return;
					}
					for(int i = 0; i < jsonArray.length(); i++){
						TrendsBean trendsBean = new TrendsBean();
						// Every key read below must exist in each item; one missing key throws
						// JSONException and fails the whole list, not just that item.
						JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
						ArrayList<PublishEntity> publishEntities = new ArrayList<PublishEntity>();
						
						PublishEntity publishEntity = new PublishEntity();
						publishEntity.setContent(jsonObject1.getString("content"));
						publishEntity.setType(0);
						publishEntities.add(publishEntity);
						
						trendsBean.setId(jsonObject1.getString("id"));
						trendsBean.setPublishtime(jsonObject1.getString("publishtime"));
						trendsBean.setSource(jsonObject1.getString("source"));
						trendsBean.setTrendtype(jsonObject1.getString("trendtype"));
						
						//图片大图
						JSONArray biggArray = jsonObject1.getJSONArray("resourcebigurls");
						if(biggArray != null && biggArray.length() != 0){
							for(int j = 0; j < biggArray.length(); j++){
								PublishEntity publishEntity2 = new PublishEntity();
								JSONObject jsonObject2 = (JSONObject) biggArray.get(j);
								publishEntity2.setType(1);
								PicBean picBean = new PicBean();
								// Dimensions are set only when the key exists and its text is
								// neither empty nor "null", the string getString returns for a
								// JSON null.
								if(jsonObject2.has("resourceheight")){
									String height = jsonObject2.getString("resourceheight");
									if(!TextUtils.isEmpty(height) && !height.equals("null")){
										picBean.setPicheight(jsonObject2.getInt("resourceheight"));
									}
								}
								if(jsonObject2.has("resourcewidth")){
									String width = jsonObject2.getString("resourcewidth");
									if(!TextUtils.isEmpty(width) && !width.equals("null")){
										picBean.setPicwidth(jsonObject2.getInt("resourcewidth"));
									}
								}
								picBean.setUrl(jsonObject2.getString("resourceurl"));
								
								publishEntity2.setImage(picBean);
								publishEntities.add(publishEntity2);
							}
						}
						
						//图片小图
						JSONArray smallArray = jsonObject1.getJSONArray("resourcesmallurls");
						int smallInt = smallArray.length();
						int publishEntitiesInt = publishEntities.size();
						int indexInt = publishEntitiesInt - smallInt;
						if(smallArray != null && smallInt > 0){
							// Starting at max(0, -indexInt) keeps k + indexInt from going
							// negative: with only the text entry (1 entry) and 3 small images,
							// indexInt is -2, so k runs from 2 and only the last small image is
							// attached, to the text entry. With text plus 3 large images and 3
							// small ones, indexInt is 1 and small image k lands on entry k + 1.
							for(int k = Math.max(0, -indexInt); k < smallInt; k++){
								JSONObject jsonObject3 = (JSONObject) smallArray.get(k);
								PicBean picBean = new PicBean();
								if(jsonObject3.has("resourceheight")){
									String height = jsonObject3.getString("resourceheight");
									if(!TextUtils.isEmpty(height) && !height.equals("null")){
										picBean.setPicheight(jsonObject3.getInt("resourceheight"));
									}
								}
								if(jsonObject3.has("resourcewidth")){
									String width = jsonObject3.getString("resourcewidth");
									if(!TextUtils.isEmpty(width) && !width.equals("null")){
										picBean.setPicwidth(jsonObject3.getInt("resourcewidth"));
									}
								}
								picBean.setUrl(jsonObject3.getString("resourceurl"));
								if(publishEntitiesInt == smallInt + indexInt){
									publishEntities.get(k + indexInt).setSmallImg(picBean);
								}else{
									publishEntities.get(k).setSmallImg(picBean);
								}
							}
						}
						
						if(publishEntities.size() > 0){
							trendsBean.setPublishEntities(publishEntities);
						}
						
						// Items are appended in the order the server lists them.
						trendsBeans.add(trendsBean);
					}
					notifyDataChanged(trendsBeans);
				} else {
					notifyErrorHappened(code, msg);
				}
			} catch (JSONException e) {
				notifyErrorHappened(SystemParams.RESPONSE_FORMAT_ERROR, "Response format error");
			}
		} else {
			notifyErrorHappened(SystemParams.RESPONSE_IS_NULL, "Response is null!");
		}
	}

}
