/*
 * Runs one background worker thread that drains a queue of FileUploader jobs one at a time. AddJob
 * and notifyThread clear isStop and wake the worker through the shared lock monitor. uploadTask
 * parks while isStop is true, then uploadAllResource takes the head job and uploads each image
 * entry that has no return URL yet. Only when every such upload succeeds does publishTopic post
 * the text and image URLs. A failed image or a rejected publish saves the job to RoughDraftDb, a
 * successful publish deletes its draft, and the job is dequeued in either case.
 */
package com.norvino.xcbteacher.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.norvino.xcbteacher.AppContext;
import com.norvino.xcbteacher.DataBase.RoughDraftDb;
import com.norvino.xcbteacher.ui.bean.FileUploader;
import com.norvino.xcbteacher.ui.bean.PublishEntity;
import com.norvino.xcbteacher.util.DiskUtil;
import com.norvino.xcbteacher.util.LogUtil;
import com.norvino.xcbteacher.util.imageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadJobManager {

	/**
	 * Created lazily by getInstance, which also starts the worker thread on that first call.
	 */
	private static UploadJobManager sInstance;
	
	private Context mcontext;
	
	private String TAG = "UploadJobManager";
	
	private FileUploader fileUploader;
	
	private final int START_UPLOAD = 2;
	private final int UPLOAD_SUCCESS = 3;
	private final int UPLOAD_FAILURE = 4;
	
	private int currentRunJob = -1;
	/**
	 * Monitor that guards isStop and carries the wait/notify handshake between callers and the
	 * worker thread.
	 */
	private Object lock = new Object();
	/**
	 * True means the worker should park. It is set by init and whenever the queue empties, and
	 * cleared by AddJob and notifyThread.
	 */
	private boolean isStop = false;
	/**
	 * Synchronized so callers and the worker can add and remove concurrently; index 0 is always
	 * the job being processed.
	 */
	private List<FileUploader> jobList = Collections.synchronizedList(new ArrayList<FileUploader>());
	private List<UploadListener> listeners = new ArrayList<UploadJobManager.UploadListener>();
	
	/**
	 * On the first call, init leaves isStop true, so the freshly started worker waits until a job
	 * arrives.
	 */
	public static UploadJobManager getInstance() {
		if (sInstance == null) {
			sInstance = new UploadJobManager();
			sInstance.init();
			sInstance.uploadFileThread();
		}
		return sInstance;
	}
	
	public int getCurrentRunJob() {
		return currentRunJob;
	}

	public void setCurrentRunJob(int currentRunJob) {
		this.currentRunJob = currentRunJob;
	}

	private void init() {
		this.mcontext = AppContext.getContext();
		isStop = true;
	}
	
	public int getJobsCount() {
		return this.jobList.size();
	}
	
	/**
	 * 给上传队列中添加
	 * @param r
	 */
	public void AddJob(FileUploader r){
		// The job is added and the flag cleared under the same lock the worker checks, so the
		// worker sees both changes together.
		synchronized(lock){
			jobList.add(r);
			isStop = false;
		}
		if (jobList.size() > 0){
			try {
				synchronized(lock){
					// notify must hold the monitor and wakes the worker if it is blocked in
					// lock.wait inside uploadTask.
					lock.notify();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 移除某个上传任务
	 * @param draftId
	 */
	public void removeJob(String draftId){
		// Locks the list itself so this scan does not interleave with the worker's removals.
		// getDraftId must be non-null for each queued job.
		synchronized(jobList){
			for(int i = 0; i < jobList.size(); i++){
				FileUploader up = jobList.get(i);
				if (up.getDraftId().equals(draftId)){
					jobList.remove(up);
				}
			}
		}
	}
	
	/**
	 * Resumes the worker without adding a job. isStop is cleared even when the queue is empty, but
	 * the notify is sent only when jobs exist.
	 */
	public void notifyThread(){
		isStop = false;
		if (jobList.size() > 0){
			try {
				synchronized(lock){
					lock.notify();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the live synchronized list rather than a copy, so callers iterating it should
	 * synchronize on it.
	 */
	public List<FileUploader> getJobList(){
		return jobList;
	}
	
	/**
	 * 注册上传监听
	 * @param listener
	 */
	public void OnReceive(UploadListener listener){
		addReceive(listener);
	}
	
	/**
	 * 添加上传监听
	 * @param listener
	 */
	public void addReceive(UploadListener listener){
		// A null listener is ignored, and one already present by equals is not added again, so
		// each listener is registered at most once.
		if (listener != null){
			if (!listeners.contains(listener)){
				listeners.add(listener);
			}
		}
	}
	
	/**
	 * 移除某个上传监听
	 * @param listener
	 */
	public void removeReceive(UploadListener listener){
		if (listener != null){
			if (listeners.contains(listener)){
				listeners.remove(listener);
			}
		}
	}
	
	/**
	 * One pass of the worker loop: it parks when the queue is empty, otherwise it runs
	 * uploadAllResource once woken.
	 */
	private void uploadTask() {
		synchronized (lock) {
			if (jobList.size() == 0) {
				isStop = true;
			}
		}
		try {
			if (isStop) {
				synchronized (lock) {
					// The loop re-checks the flag, so a spurious wakeup or a notify while isStop
					// is still true keeps the worker waiting.
					while(isStop){
						lock.wait();
					}
				}
			}
			uploadAllResource();
		} catch (Exception e) {
			// Any exception from the pass drops the head job, so a job that keeps throwing cannot
			// stall the queue. It is not saved as a draft here.
			if (jobList.size() > 0){
				jobList.remove(0);
			}
		}		
	}

	private void uploadAllResource() throws Exception {
		LogUtil.d(TAG, "joblist size:" + jobList.size());
		boolean isSuccessedImageUpload;
		// Processes jobs head-first until the queue empties or isStop is set, pausing 2 s before
		// and after each job.
		while (jobList.size() > 0 && !isStop) {
			Thread.sleep(2000);
			isSuccessedImageUpload = true;
			fileUploader = jobList.get(0);
			List<PublishEntity> publishEntities = null;
			publishEntities = fileUploader.getImageAndTextList();
			int size = publishEntities.size();
			for (int i=0; i<size; ++i) {
				PublishEntity publishEntity = publishEntities.get(i);
				int type = publishEntity.getType();
				String url = null;
				// Only type 1 entries carry an image. Other types get an empty url and are skipped
				// by the check below.
				if (type == 1) {
					url = publishEntity.getImage().getUrl();
				} else {
					url = "";
				}
				// Entries that already hold a return URL are not uploaded again.
				if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(publishEntity.getReturnUrl())) {
					LogUtil.d(TAG, "上传图片" + i + ":" + publishEntity.getImage());
					if (uploadImage(publishEntity) == false) {
						isSuccessedImageUpload = false;
						// 有一个图片上传失败，则存草稿
						RoughDraftDb.getInstance().adduploader(fileUploader);
						// Stops at the first failed image: the remaining images are not tried and
						// the text is not published.
						break;
					} else {
						LogUtil.d(TAG, "图片"+ i + "上传成功");
					}
				}
			}
			if (isSuccessedImageUpload == true) {
				if (publishTopic()) {	//所有的图片都上传成功之后再上传文字内容
					// 发送成功之后，清除数据库中草稿
					RoughDraftDb.getInstance().deleteItem(fileUploader.getDraftId());
				}
			}
			
			// The job leaves the queue whatever the outcome; a failed one survives only in the
			// draft table.
			jobList.remove(fileUploader);
			
			synchronized (lock) {
				if (jobList.size() == 0) {
					isStop = true;
				}
			}
			Thread.sleep(2000);
		}
	}

	

	/**
	 * 上传图片
	 * @return
	 */
	public boolean uploadImage(PublishEntity publishEntity) {
		HttpClient httpclient = new DefaultHttpClient();
		// Turns off Expect: 100-continue so the body is sent without waiting for an interim reply.
		httpclient.getParams().setParameter("http.protocol.expect-continue", false);
		HttpContext httpContext = new BasicHttpContext();
		HttpPost httppost = null;
		
		boolean resultIsSucess = true;
		httppost = new HttpPost(SystemParams.UPLOAD_RESOURCE_URL);
		
		MultipartEntity mpEntity = new MultipartEntity();
		// changeSizeForImage re-saves the bitmap through publishSaveCache and returns the image
		// URL read again afterwards, so any path that call sets is the one uploaded.
		File file = new File(changeSizeForImage(publishEntity));
		ContentBody cbFile = new FileBody(file, "image/jpeg");
		mpEntity.addPart("trendimage", cbFile);
		httppost.setEntity(mpEntity);
		
		String response = "";
		try {
			HttpResponse httpResponse = httpclient.execute(httppost, httpContext);
			// The status code is not checked here; the body is parsed as JSON whatever it is.
			// Success needs code 0 and data.trendimageurl, which becomes the entity's return URL.
			response = EntityUtils.toString(httpResponse.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
			response = "";
			resultIsSucess = false;
		}
		if(resultIsSucess){
			try {
				JSONObject jsonObject = new JSONObject(response);
				int code = jsonObject.getInt("code");
				String msg = jsonObject.getString("msg");
				if (code == 0) {
					JSONObject dJsonObject = jsonObject.getJSONObject("data");
					String trendimageurl = dJsonObject.getString("trendimageurl");
					LogUtil.d(TAG, "return url:" + trendimageurl);
					publishEntity.setReturnUrl(trendimageurl);
					publishEntity.setIsSucessPublish(0);
				} else {
					resultIsSucess = false;
				}
			} catch (JSONException e) {
				LogUtil.d("UploadJobManager", "上传图片解析JSON失败");
				e.printStackTrace();
				resultIsSucess = false;
			}
		}
		return resultIsSucess;
	}
	
	/**
	 * 改变图片的大小
	 * @param publishEntity
	 * @return
	 */
	private String changeSizeForImage(PublishEntity publishEntity) {
		if (publishEntity == null) {
			return "";
		} else {
			String url = publishEntity.getImage().getUrl();
			if (TextUtils.isEmpty(url)) {
				return "";
			} else {
				// The bitmap must be non-null. It is recycled after caching to release its pixel
				// memory at once.
				Bitmap bitmap = imageUtil.getRawBitmap(url);
				imageUtil.publishSaveCache(publishEntity, bitmap);
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return publishEntity.getImage().getUrl();
			}
		}
	}

	/**
	 * 最后发送图片url和文字
	 */
	private boolean publishTopic() {
		boolean isPublishOK = false;
		
		List<NameValuePair> params = null;
		HttpPost httpPost = null;

		// The form fields are built from the head job. Type 0 text is concatenated into content,
		// and each type 1 entry becomes "returnUrl,width,height" joined by "|", e.g.
		// "u1,640,480|u2,800,600".
		httpPost = new HttpPost(SystemParams.PUBLISH_PERSON_INFO_URL);
		StringBuilder sbtopic = new StringBuilder();
		StringBuilder sburl = new StringBuilder();
		PublishEntity firstImageEntity = null;
		for (int i=0; i<fileUploader.getImageAndTextList().size(); ++i) {
			PublishEntity publishEntity = fileUploader.getImageAndTextList().get(i);
			int type = publishEntity.getType();
			LogUtil.d(TAG, "type:" + type);
			if (type == 0) {
				sbtopic.append(strTransfer(publishEntity.getContent()));
				// Holds the last type 0 entry seen, despite its name.
				firstImageEntity = publishEntity;
			} else if (type == 1) {
				String url = publishEntity.getReturnUrl();
				int picheight = publishEntity.getImage().getPicheight();
				url = url + "," + publishEntity.getImage().getPicwidth() + ","+ picheight;
				LogUtil.d(TAG, "for url:" + url);
				if (!TextUtils.isEmpty(url)) {
					sburl.append(url);
					sburl.append("|");
				}
			}
		}
		String urlstr = sburl.toString();
		if (!TextUtils.isEmpty(urlstr)) {
			// Drops the trailing "|" left by the loop.
			urlstr = urlstr.substring(0, urlstr.length()-1);
		}
		LogUtil.d(TAG, "urls:" + urlstr);
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", Storage.getLoginUserid()+""));
		params.add(new BasicNameValuePair("content", sbtopic.toString()));
		params.add(new BasicNameValuePair("trendtype", fileUploader.getType()+""));
		params.add(new BasicNameValuePair("resourceurls", urlstr));
		params.add(new BasicNameValuePair("trendsource", 0+""));
		params.add(new BasicNameValuePair("fromappid", "teacher"));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams()
					.setParameter("http.protocol.expect-continue", false);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// A non-200 status, an IO error or unparsable JSON returns false without saving a
			// draft; only a reply with a code other than 0 saves one.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 0) {
						if (firstImageEntity != null) {
							firstImageEntity.setIsSucessPublish(0);
						}
						// 发送成功之后，需要将所有图片文件删除
						deleteFilesAfterPublishSuccess();
						LogUtil.d(TAG, "发送上传成功");
						isPublishOK = true;
					} else {
						LogUtil.d(TAG, "发送上传失败");
						// 发送失败，则存草稿
						RoughDraftDb.getInstance().adduploader(fileUploader);
						isPublishOK = false;						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return isPublishOK;
	}
	
	private String strTransfer(String string) {
		if (TextUtils.isEmpty(string)) {
			return "";
		}
		return string;
	}

	/**
	 * 发送成功之后，删除所有图片文件
	 */
	private void deleteFilesAfterPublishSuccess() {
		for (int i=0; i<fileUploader.getImageAndTextList().size(); ++i) {
			String url = null;
			PublishEntity publishEntity = fileUploader.getImageAndTextList().get(i);
			int type = publishEntity.getType();
			if (type == 1) {
				url = publishEntity.getImage().getUrl();
			} else {
				url = "";
			}
			// Deletes only files under the publish-photo directory; image paths outside it are
			// left in place.
			if (!TextUtils.isEmpty(url) && url.startsWith(DiskUtil.SaveDir.getSDCARDPublishPhoto() + "")) {
				File file = new File(url);
				if (file.exists()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * 上传的接口
	 *
	 */
	public interface UploadListener{
		void onUploadStart(String key);
		void onUploadFinish(String key, boolean isSuccessed);
		void onUploading(String key, String uploadingSize);
		void onBackReplyJson(String json);
		void onNotifyList();
	}
	
	public void uploadFileThread() {
		Thread uploadJobThread = new Thread(new Runnable(){
			
			public void run(){
				// Loops forever, running one uploadTask pass per iteration.
				while(true) {
					uploadTask();
				}
			}
		});
		
		uploadJobThread.start();
	}

}
