/*
 * Sends blocking HTTP requests through Apache HttpClient: GET with query parameters, URL-encoded
 * form POST, multipart POST with files, and form POST over HTTPS using a caller-supplied keystore
 * and truststore. Each public call builds a fresh client with getDefaultHttpClient, runs the
 * request through the shared responseHandler and requestRetryHandler, and then shuts that client
 * down in abortConnection, so no connection outlives a call. The default charset, timeout,
 * response mode and onResponse callback are static and shared by every caller. Set them through
 * the setters before issuing requests. Failures are printed rather than thrown, and the methods
 * return null or "600" instead.
 */
package desire.net;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.apache.james.mime4j.util.CharsetUtil;

/**
 * 
 * 简单的阻塞式HttpClient工具类
 * 
 * 依赖 commons-lang3、httpclient、httpcore、httpmime、mime4j 的JAR包
 * 
 * 使用说明：只需static方法调用即可，在自定义Response过程中请通过setResponseMode设置响应处理模式
 * （1：默认处理，16：交给onResponse处理）
 * 
 */
@SuppressWarnings({ "deprecation", "static-access", "unused" })
public class HttpUtil {

	// Used wherever a caller passes a null charset. It is also the fallback for decoding a
	// response whose entity declares no charset.
	private static String DEFAULT_CHAESET = "UTF-8";

	private final static String CHARSET_UTF8 = "UTF-8";

	private final static String CHARSET_GBK = "GBK";

	// get and the plain form post return this as the string "600" when execute throws an
	// IOException. A protocol error instead leaves their result null.
	private final static int STATUS_OUT_TIME = 600;

	private final static String RESPONSE_CODE = "555";

	// Used as both the connect timeout and the socket timeout, in milliseconds, but only by get
	// and the plain form post. Left at 0, HttpClient waits without limit.
	public static int TIME_OUT;

	private static final String SSL_DEFAULT_SCHEME = "https";

	private static final int SSL_DEFAULT_PORT = 443;

	// In postData's params, this key must map to a List<NameValuePair> of part name to file path.
	// Every other key must map to a String, or the cast fails.
	public static final String FLG_FILES = "__file__";

	/**
	 * 响应内容处理模式（1：默认处理，16：自定义处理）
	 */
	private static int RESPONSE_MODE = 1;

	// Consulted only when RESPONSE_MODE is 16. If it is null in that mode, every request returns
	// null.
	private static onResponse m_onResponse;

	// Nothing in this class clears it, so entries from earlier responses remain, and a repeated
	// header name keeps only its last value.
	public static Map<String, String> mapResponse = new HashMap<String, String>(); // 用于抓取请求返回的头信息

	public HttpUtil() {
	}

	public static void setCharset(String charset) {
		DEFAULT_CHAESET = charset;
	}

	public static void setResponseMode(int mod) {
		// Any other value falls back to 1. For example, setResponseMode(8) keeps default decoding.
		RESPONSE_MODE = (mod != 1 && mod != 16) ? 1
				: mod;
	}

	public static void setResponse(onResponse res) {
		m_onResponse = res;
	}

	/**
	 * 简单响应请求头获取
	 */
	private static void parseHeader(HttpResponse response) {
		// 设置请求Header头部集合
		Header header[] = response.getAllHeaders();
		for (int i = 0, headerSize = header.length; i < headerSize; i++) {
			mapResponse.put(header[i].getName(), header[i].getValue());
		}
		// 设置状态码
		int httpCode = response.getStatusLine().getStatusCode();
		// The status is stored as a decimal string under a fixed key, e.g. 404 becomes "404".
		mapResponse.put("Status", httpCode + "");
	}

	// Get方式请求,可以设置URL参数
	public static String get(String url) {
		return get(url, null, null);
	}

	public static String get(String url, Map<String, String> params) {
		return get(url, params, null);
	}

	public static String get(String url, Map<String, String> params,
			String charset) {
		String result = null;
		if (url == null || StringUtils.isEmpty(url))
			return null;

		// A null or empty map gives an empty list, so the query-building step is skipped and the
		// URL is used as given.
		List<NameValuePair> qparams = getParamsList(params);
		if (qparams != null && qparams.size() > 0) {
			if (charset == null)
				charset = DEFAULT_CHAESET;
			String formatParams = URLEncodedUtils.format(qparams, charset);
			if (url.indexOf("?") < 0)
				url += "?" + formatParams;
			else
				url += "&" + formatParams;

			System.out.println("SSSS------------->"+url);
		}

		// charset is still null here when there were no parameters. getDefaultHttpClient then
		// substitutes DEFAULT_CHAESET.
		DefaultHttpClient httpclient = getDefaultHttpClient(charset);
		// 设置连接超时和 Socket 超时
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
						TIME_OUT);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						TIME_OUT);

		HttpGet hg = new HttpGet(url);
		try {
			// The handler does not check the status code, so a 404 or 500 body is returned like a
			// 200 body.
			result = httpclient.execute(hg, responseHandler);
		} catch (ClientProtocolException e) {
			try {
				throw new Exception("客户端连接协议错误", e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (IOException e) {
			// Any I/O failure, including a timeout, turns into "600".
			result = String.valueOf(STATUS_OUT_TIME);
			try {
				throw new Exception("IO操作异常", e);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} finally {
			// This runs after the handler has read the body, and it shuts the client down, so the
			// client cannot be used again.
			abortConnection(hg, httpclient);
		}
		return result;
	}

	// POST方式请求,Form表单
	public static String post(String url, Map<String, String> params) {
		return post(url, params, DEFAULT_CHAESET);
	}

	public static String post(String url, Map<String, String> params,
			String charset) {
		String result = null;
		if (url == null || StringUtils.isEmpty(url))
			return null;
		if (charset == null)
			charset = DEFAULT_CHAESET;
		DefaultHttpClient httpclient = getDefaultHttpClient(charset);

		// 设置连接超时和 Socket 超时
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
						TIME_OUT);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
						TIME_OUT);

		UrlEncodedFormEntity formEntity = null;
		try {
			// Null or empty params produce an empty form body.
			formEntity = new UrlEncodedFormEntity(getParamsList(params),
					charset);
		} catch (UnsupportedEncodingException e) {
			try {
				throw new Exception("不支持的编码集", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		HttpPost hp = new HttpPost(url);
		// If the charset was rejected, formEntity is still null and the POST is sent with no body.
		hp.setEntity(formEntity);

		try {
			result = httpclient.execute(hp, responseHandler);
		} catch (ClientProtocolException e) {
			try {
				throw new Exception("客户端连接协议错误", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			result = String.valueOf(STATUS_OUT_TIME);
			try {
				throw new Exception("IO操作异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			abortConnection(hp, httpclient);
		}
		return result;
	}

	// POST方式请求,Multipart
	public static String postData(String url, Map<String, Object> params) {
		return postData(url, params, DEFAULT_CHAESET);
	}

	public static String postData(String url, Map<String, Object> params,
			String charset) {
		String result = null;
		if (url == null || StringUtils.isEmpty(url))
			return null;
		if (charset == null)
			charset = DEFAULT_CHAESET;
		DefaultHttpClient httpclient = getDefaultHttpClient(charset);
		MultipartEntity formEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		try {
			// params must be non-null here, unlike the other methods, which accept null.
			for (Map.Entry<String, Object> entry : params.entrySet()) {

				// The key match ignores case, so "__FILE__" is also read as a file list.
				if (entry.getKey().equalsIgnoreCase(FLG_FILES)) {
					@SuppressWarnings("unchecked")
					List<NameValuePair> files = (List<NameValuePair>) entry
							.getValue();
					for (int i = 0; i < files.size(); i++) {
						formEntity.addPart(files.get(i).getName(),
								new FileBody(new File(files.get(i).getValue()))); // 文件
					}
				} else {
					String key = entry.getKey();
					String data = (String) entry.getValue();
					// A null or empty value becomes an empty text part without a charset. Other
					// text is encoded with the given charset, so non-ASCII fields arrive in that
					// encoding.
					if (StringUtils.isEmpty(data)) {
						formEntity.addPart(key, new StringBody("")); // 文本
					} else {
						formEntity.addPart(key, new StringBody(data, CharsetUtil.getCharset(charset))); // 文本
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// An unsupported charset stops the loop at that entry, and the parts added before it
			// are still posted.
			e.printStackTrace();
		}

		HttpPost hp = new HttpPost(url);
		hp.setEntity(formEntity);
		try {
			result = httpclient.execute(hp, responseHandler);
		} catch (ClientProtocolException e) {
			try {
				throw new Exception("客户端连接协议错误", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			// Unlike get and post, an I/O failure here leaves result null rather than "600".
			try {
				throw new Exception("IO操作异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			abortConnection(hp, httpclient);
		}
		return result;
	}

	/**
	 * Post Https，使用指定的keystore和truststore
	 */
	public static String post(String url, Map<String, String> params,
			String charset, URL keystoreUrl, String keystorePassword,
			URL truststoreUrl, String truststorePassword) {
		if (url == null || StringUtils.isEmpty(url))
			return null;
		if (charset == null)
			charset = DEFAULT_CHAESET;
		DefaultHttpClient httpclient = getDefaultHttpClient(charset);
		UrlEncodedFormEntity formEntity = null;
		try {
			formEntity = new UrlEncodedFormEntity(getParamsList(params),
					charset);
		} catch (UnsupportedEncodingException e) {
			try {
				throw new Exception("不支持的编码集", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		HttpPost hp = null;
		try {
			// createKeyStore throws IllegalArgumentException for a null URL, and none of the catch
			// clauses below handle it, so it reaches the caller.
			KeyStore keyStore = createKeyStore(keystoreUrl, keystorePassword);
			KeyStore trustStore = createKeyStore(truststoreUrl,
					truststorePassword);
			// keystorePassword is used both to load the keystore and to recover its private key
			// for client authentication.
			SSLSocketFactory socketFactory = new SSLSocketFactory(keyStore,
					keystorePassword, trustStore);
			Scheme schem = new Scheme(SSL_DEFAULT_SCHEME, socketFactory,
					SSL_DEFAULT_PORT);
			// Registering under "https" on port 443 replaces the default https handling for this
			// client only.
			httpclient.getConnectionManager().getSchemeRegistry().register(schem);
			hp = new HttpPost(url);
			hp.setEntity(formEntity);

			// Returning from inside try still runs the finally block, so the connection is shut
			// down after the handler has consumed the body.
			return httpclient.execute(hp, responseHandler);

		} catch (NoSuchAlgorithmException e) {
			try {
				throw new Exception("指定的加密算法不可用", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (KeyStoreException e) {
			try {
				throw new Exception("keytore解析异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (CertificateException e) {
			try {
				throw new Exception("信任证书过期或解析异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			try {
				throw new Exception("keystore文件不存在", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (IOException e) {
			try {
				throw new Exception("I/O操作失败或中断 ", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (UnrecoverableKeyException e) {
			try {
				throw new Exception("keystore中的密钥无法恢复异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (KeyManagementException e) {
			try {
				throw new Exception("处理密钥管理的操作异常", e);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			abortConnection(hp, httpclient);
		}
		// Reached only after one of the caught exceptions, so every handled failure of this method
		// yields null.
		return null;
	}

	/**
	 * 取得DefaultHttpClient
	 */
	private static DefaultHttpClient getDefaultHttpClient(final String charset) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
						HttpVersion.HTTP_1_1);
		httpclient
				.getParams()
				.setParameter(CoreProtocolPNames.USER_AGENT,
						"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1)");
		// With expect-continue off, a POST body is sent straight away rather than after waiting
		// for a 100 Continue reply.
		httpclient.getParams().setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE,
						false);
		// Sets the client's default content charset, falling back to DEFAULT_CHAESET when none is
		// given.
		httpclient.getParams().setParameter(
				CoreProtocolPNames.HTTP_CONTENT_CHARSET,
				charset == null ? DEFAULT_CHAESET : charset);

		// 请求重试
		httpclient.setHttpRequestRetryHandler(requestRetryHandler);

		return httpclient;
	}

	/**
	 * 中断连接
	 */
	private static void abortConnection(final HttpRequestBase hrb,
			final HttpClient httpclient) {
		if (hrb != null) {
			// hrb can be null when the HTTPS post fails while loading stores, before the request
			// is created.
			hrb.abort();
		}
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Creates Keystore
	 */
	private static KeyStore createKeyStore(final URL url, final String password)
			throws KeyStoreException, NoSuchAlgorithmException,
			CertificateException, IOException {
		if (url == null) {
			throw new IllegalArgumentException(
					"Keystore url may not be null");
		}

		// Uses the JVM's configured default keystore type, so both stores must be in that format.
		KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
		InputStream is = null;
		try {
			is = url.openStream();
			// A null password loads the store without checking its integrity.
			keystore.load(is, password != null ? password.toCharArray() : null);
		} finally {
			// The stream is closed even when load throws.
			if (is != null) {
				is.close();
			}
		}
		return keystore;
	}

	/**
	 * 对参数进行封装成List方便使用
	 */
	private static List<NameValuePair> getParamsList(
			Map<String, String> paramsMap) {

		// Returns an empty list for a null or empty map, so a form post sends an empty form.
		if (paramsMap == null || paramsMap.size() == 0) {
			return new ArrayList<NameValuePair>();
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> map : paramsMap.entrySet()) {
			// Parameters appear in the map's iteration order.
			params.add(new BasicNameValuePair(map.getKey(), map.getValue()));
		}
		return params;
	}

	/**
	 * ResponseHandler
	 */
	private static ResponseHandler<String> responseHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response)
				throws ClientProtocolException, IOException {
			String result = null;
			// The mode is read when each response arrives, not when the request was started.
			switch (RESPONSE_MODE) {
			case 1:
				int status = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// The charset comes from the Content-Type header, else the default. For
					// example, "text/html; charset=GBK" is decoded as GBK.
					String charset = EntityUtils.getContentCharSet(entity) == null ? DEFAULT_CHAESET
							: EntityUtils.getContentCharSet(entity);
					// The whole body is read into memory before decoding.
					result = new String(EntityUtils.toByteArray(entity), charset);
				}
				break;
			case 16:
				if (m_onResponse != null)
					result = m_onResponse.handleResponse(response);

				break;
			}
			return result;
		}
	};

	/**
	 * 请求重试
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自定义的恢复策略
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			// 设置恢复策略，执行次数少于3次时才重试
			if (executionCount < 3) {
				// Retry if the server dropped connection on us
				if (exception instanceof NoHttpResponseException) {
					// executionCount is 1 after the first failed attempt, so the check above
					// allows two retries, three attempts in all. A NoHttpResponseException is
					// retried whatever the request type.
					return true;
				}
				// do not retry if SSL handshake exception
				if (exception instanceof SSLHandshakeException) {
					return false;
				}
				HttpRequest request = (HttpRequest) context
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				// This is true for entity-enclosing requests such as POST. Any other IOException
				// is therefore retried only for requests without a body, such as GET.
				boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
				if (!idempotent) {
					// Retry if the request is considered idempotent
					return true;
				}
			}
			// Returning false stops retrying, and execute then throws the last IOException to the
			// calling method.
			return false;
		}
	};

	/**
	 * 自定义 响应接口
	 */
	public static interface onResponse {
		/**
		 * The string returned here becomes the result of get, post or postData when mode 16 is
		 * active.
		 */
		String handleResponse(HttpResponse response);
	}
}
