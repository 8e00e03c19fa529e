/*
 * Parses the server's reply for a teacher's personal summary, a data array read by position:
 * student-to-teacher evaluations, teacher-to-student evaluations, the latest personal post, the
 * server time and an optional red-packet flag. disposeResponse fills the fields below in place and
 * then calls notifyDataChanged with only the code and message, so callers read the parsed values
 * through the getters after that callback. The three bean fields are created once per instance, so
 * a later response overwrites their values instead of replacing the objects. Transport failures,
 * non-zero codes, malformed JSON and a null response each go to notifyErrorHappened with their own
 * code.
 */
package com.norvino.xcbteacher.ui.DataRequest;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.norvino.xcbteacher.R;
import com.norvino.xcbteacher.common.SystemParams;
import com.norvino.xcbteacher.ui.bean.PicBean;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.ui.bean.ResultCodeBean;
import com.norvino.xcbteacher.ui.bean.SystemMsgBean;
import com.norvino.xcbteacher.ui.bean.TrendsBean;
import com.norvino.xcbteacher.volley_framwork.NetworkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTeacherIndividualTrendRequest extends NetworkHelper<ResultCodeBean> {

	private SystemMsgBean stutoteacherevaluate = new SystemMsgBean();
	private SystemMsgBean teachertostuevaluate = new SystemMsgBean();
	private TrendsBean individual = new TrendsBean();
	private String servertime;
	/**
	 * Stays at its previous value, initially 0, when the data array has no fifth entry.
	 */
	private int isexistredpacket;//是否存在红包

	public GetTeacherIndividualTrendRequest(Context context) {
		super(context);
	}
	
	public SystemMsgBean getStutoteacherevaluate(){
		return stutoteacherevaluate;
	}
	
	public SystemMsgBean getTeachertostuevaluate(){
		return teachertostuevaluate;
	}
	
	public TrendsBean getIndividual(){
		return individual;
	}
	
	public String getServertime(){
		return servertime;
	}

	public int getIsexistredpacket() {return isexistredpacket; }


	/**
	 * Every transport failure maps to the same RESPONSE_ERROR code and localized net_error text;
	 * the VolleyError detail is not passed on.
	 */
	@Override
	protected void disposeVolleyError(VolleyError volleyError) {
		notifyErrorHappened(SystemParams.RESPONSE_ERROR, getContext().getResources().getString(R.string.net_error));
	}

	@Override
	protected void disposeResponse(JSONObject response) {
		if (response != null) {
			try {
				int code = response.getInt("code");
				String msg = response.getString("msg");
				ResultCodeBean bean = new ResultCodeBean();
				bean.setCode(code);
				bean.setMsg(msg);
				// Only code 0 fills the fields; any other code is forwarded with the server's own
				// message.
				if (code == 0) {
					JSONArray jsonArray = response.getJSONArray("data");
					// Returns without calling either notify method, so the fields keep whatever
					// they held before.
					if(jsonArray == null || jsonArray.length() == 0){
						return;
					}
					
					// 老师评价信息
					JSONObject jsonObject0 = jsonArray.getJSONObject(0);
					JSONObject jsonObject1 = jsonObject0.getJSONObject("stutoteacherevaluate");
					stutoteacherevaluate.setContent(jsonObject1.getString("content"));
					stutoteacherevaluate.setCount(jsonObject1.getInt("count"));
					stutoteacherevaluate.setLasttime(jsonObject1.getString("lasttime"));
					
					// 学生评价信息
					JSONObject jsonObject2 = jsonArray.getJSONObject(1);
					JSONObject josnObject3 = jsonObject2.getJSONObject("teachertostuevaluate");
					teachertostuevaluate.setCount(josnObject3.getInt("count"));
					teachertostuevaluate.setContent(josnObject3.getString("content"));
					teachertostuevaluate.setLasttime(josnObject3.getString("lasttime"));
					
					// 个人个性动态
					JSONObject jsonObject4 = jsonArray.getJSONObject(2);
					JSONObject jsonObject5 = jsonObject4.getJSONObject("individual");
					individual.setPublishtime(jsonObject5.getString("lasttime"));
					individual.setCount(jsonObject5.getInt("count"));
					
					//封装个人动态实体
					ArrayList<PublishEntity> publishEntities = new ArrayList<PublishEntity>();
					PublishEntity publishEntity = new PublishEntity();
					publishEntity.setContent(jsonObject5.getString("content"));
					publishEntity.setType(0);
					publishEntities.add(publishEntity);
					
					//图片大图
					JSONArray biggArray = jsonObject5.getJSONArray("resourcebigurls");
					if(biggArray != null && biggArray.length() != 0){
						for(int i = 0; i < biggArray.length(); i++){
							PublishEntity publishEntity2 = new PublishEntity();
							JSONObject jsonObject9 = (JSONObject) biggArray.get(i);
							publishEntity2.setType(1);
							PicBean picBean = new PicBean();
							// A dimension is set only when the key exists and its text is neither
							// empty nor "null", which is what getString yields for a JSON null;
							// otherwise the PicBean keeps its default.
							if(jsonObject9.has("resourceheight")){
								String height = jsonObject9.getString("resourceheight");
								if(!TextUtils.isEmpty(height) && !height.equals("null")){
									picBean.setPicheight(jsonObject9.getInt("resourceheight"));
								}
							}
							if(jsonObject9.has("resourcewidth")){
								String width = jsonObject9.getString("resourcewidth");
								if(!TextUtils.isEmpty(width) && !width.equals("null")){
									picBean.setPicwidth(jsonObject9.getInt("resourcewidth"));
								}
							}
							picBean.setUrl(jsonObject9.getString("resourceurl"));
							
							publishEntity2.setImage(picBean);
							publishEntities.add(publishEntity2);
						}
					}
					
					//图片小图
					JSONArray smallArray = jsonObject5.getJSONArray("resourcesmallurls");
					int smallInt = smallArray.length();
					int publishEntitiesInt = publishEntities.size();
					// Small images attach to the last smallInt entries: with the text entry plus 3
					// large images (4 entries) and 3 small images, indexInt is 1, so small image i
					// goes to entry i + 1, the large image at the same position.
					int indexInt = publishEntitiesInt - smallInt;
					if(smallArray != null && smallInt > 0){
						for(int i = 0; i < smallInt; i++){
							JSONObject jsonObject10 = (JSONObject) smallArray.get(i);
							PicBean picBean = new PicBean();
							if(jsonObject10.has("resourceheight")){
								String height = jsonObject10.getString("resourceheight");
								if(!TextUtils.isEmpty(height) && !height.equals("null")){
									picBean.setPicheight(jsonObject10.getInt("resourceheight"));
								}
							}
							if(jsonObject10.has("resourcewidth")){
								String width = jsonObject10.getString("resourcewidth");
								if(!TextUtils.isEmpty(width) && !width.equals("null")){
									picBean.setPicwidth(jsonObject10.getInt("resourcewidth"));
								}
							}
							picBean.setUrl(jsonObject10.getString("resourceurl"));
							if(publishEntitiesInt == smallInt + indexInt){
								publishEntities.get(i + indexInt).setSmallImg(picBean);
							}else{
								publishEntities.get(i).setSmallImg(picBean);
							}
						}
					}
					
					if(publishEntities.size() > 0){
						individual.setPublishEntities(publishEntities);
					}
					
					//服务器当前系统时间
					JSONObject jsonObject8 = jsonArray.getJSONObject(3);
					servertime = jsonObject8.getString("servertime");
					if(jsonArray.length()>4){
						JSONObject jsonObject10 = jsonArray.getJSONObject(4);
						isexistredpacket = jsonObject10.getInt("isexistredpacket");
					}
					// The callback carries only code and msg; the parsed data lives in the fields.
					notifyDataChanged(bean);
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
