/*
 * Uploads a list of media files one at a time, filling each item with the remote path and URL the
 * server returns. start resets the shared index and calls uploadNext. For each item, uploadNext
 * skips it if it already has a remote URL, uploads it, or first fetches the upload address for its
 * type. Each asynchronous callback either advances the index and continues, or stops the chain
 * with onError.
 */
package app.router;

import network.ApiRequest;
import network.RequestCallback;

import android.text.TextUtils;

import app.api.FileUploadRequest;
import app.api.UploadUrlRequest;

import com.qualedex.application.model.PSMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import log.Logger;

/**
 * 文件批量上传对象
 */
public class FileUploadController {

	public static String TAG = "FileUploadController";

	private List<PSMedia> mediaList;
	private UploadListener listener;

	private boolean cancelled;
	/**
	 * Keyed by upload type, so an address fetched once is reused for every later item of that type
	 * while this controller lives.
	 */
	private Map<String, String> uploadUrls = new HashMap<>();
	private int index; // 当前上传项目

	public interface UploadListener {
		void onStart();

		void onError(String msg);

		void onSuccess(List<PSMedia> mediaList);
	}

	// 上传下一个
	private void uploadNext() {
		if (cancelled) {
			if (listener != null) {
				listener.onError("停止上传");
			}
			return;
		}

		int size = mediaList.size();
		if (index >= size) { // 上传完成
			Logger.debug(TAG, "文件上传成功");
			if (listener != null) {
				listener.onSuccess(mediaList);
			}
			return;
		}

		PSMedia mediaInfo = mediaList.get(index);
		Logger.debug(TAG, mediaInfo.toString());
		String uploadUrl = uploadUrls.get(mediaInfo.getUploadType());

		// Without a cached address nothing is uploaded here. fetchUploadUrl caches one and calls
		// start again, which rewinds index to 0 and relies on the remote-URL check to skip
		// finished items. For types [A, A, B], start and onStart run three times.
		if (TextUtils.isEmpty(uploadUrl)) {
			fetchUploadUrl(mediaInfo.getUploadType());
		} else {
			if (TextUtils.isEmpty(mediaInfo.getRemoteUrl())) {
				uploadFile(uploadUrl, mediaInfo.getLocalPath());
			} else {
				// 已上传，跳过
				index++;
				uploadNext();
			}
		}
	}

	// 文件上传
	private void uploadFile(String url, String localPath) {
		ApiRequest<String> request = new FileUploadRequest(url, localPath);
		request.setCallback(new RequestCallback<String>() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onError("文件上传失败#position:" + index + "  errorMsg:" + errorMsg);
				}
			}

			@Override
			public void onSuccess(String response) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					// optInt returns 0 when the field is absent, so a response without "error"
					// also counts as success.
					if (jsonObj.optInt("error") == 0) {
						String remotePath = jsonObj.optString("imgx750");
						String remoteUrl = jsonObj.optString("url");
						Logger.debug(TAG, "文件上传成功#position:" + index + "  result:" + remoteUrl);

						// Writes into the caller's list objects, which is how onSuccess and the
						// skip check in uploadNext see finished items.
						mediaList.get(index).setRemotePath(remotePath);
						mediaList.get(index).setRemoteUrl(remoteUrl);
						index++;
						uploadNext();
					} else {
						Logger.error(TAG, "文件上传失败#position" + index);
						if (listener != null) {
							listener.onError("文件上传失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onError("文件上传失败");
					}
				}
			}
		});
		request.execute(this);
	}

	// 获取上传路径
	private void fetchUploadUrl(final String uploadType) {
		if (TextUtils.isEmpty(uploadType)) {
			if (listener != null) {
				listener.onError("文件上传失败-文件上传类型不能为空");
			}
			return;
		}

		ApiRequest<String> request = new UploadUrlRequest(uploadType);
		request.setCallback(new RequestCallback<String>() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				if (listener != null) {
					listener.onError("文件上传失败-获取上传地址失败");
				}
			}

			@Override
			public void onSuccess(String url) {
				if (TextUtils.isEmpty(url)) {
					// An empty address is reported like a request failure, and nothing is cached.
					onFailure(0, "");
					return;
				}
				uploadUrls.put(uploadType, url);
				start();
			}
		});
		request.execute(this);
	}

	/**
	 * 设置上传图片集合
	 */
	public void setMediaList(List<PSMedia> pathList) {
		this.mediaList = pathList;
	}

	/**
	 * 文件上传结果回调
	 */
	public void setListener(UploadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始上传
	 */
	public void start() {
		// An unset or empty list reports an error without calling onStart.
		if (null == mediaList || mediaList.size() == 0) {
			if (listener != null) {
				listener.onError("请选择要上传的文件资源");
			}
			return;
		}

		if (listener != null) {
			listener.onStart();
		}

		index = 0;
		uploadNext();
	}
}
