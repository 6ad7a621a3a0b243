/*
 * Runs one HTTP request on an AsyncTask worker thread with HttpURLConnection: it sets the method,
 * range and headers, may write a multipart upload or a UTF-8 body, then reads the response.
 * Responses with status 200, 206 or 303 and a textual content type are read into a string and
 * passed to the request for parsing; other content types are streamed to a file. Other status
 * codes read the error stream and take a message from JSON when it can. Upload and download
 * progress goes through publishProgress to onProgressUpdate, and a log record built during the run
 * is handed back in onPostExecute. Results are reported by changing the HttpRequest; the task's
 * own result is always null.
 */
package com.web.http;

import android.os.AsyncTask;

import com.lanvadex.logger.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Takes HttpRequest input, reports Integer progress, and returns a String result that is always
 * null.
 */
class HttpRequestTask extends AsyncTask<HttpRequest, Integer, String> {

	private static final String LINE_FEED = "\r\n";
	/**
	 * Created fresh at the start of each doInBackground run, passed to the request in
	 * onPostExecute, then cleared.
	 */
	private HttpRequest.HttpLog httpLog;
	private static final String CLASS_TAG = "HttpRequestTask";

	/**
	 * Set by the constructor; the execute argument is used only when this is null.
	 */
	private HttpRequest httpRequest;
	private int responseCode = -1; // as getResponseCode() gives when no valid response came

	/**
	 * Null key and trust managers make the TLS context use the platform defaults, seeded by a new
	 * SecureRandom.
	 */
	private static SSLSocketFactory getSslSocketFactory() throws Exception {
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, null, new SecureRandom());
		return sslContext.getSocketFactory();
	}

	public HttpRequestTask(HttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(HttpRequest... httpRequests) {
		HttpURLConnection con = null;
		try{
		    // The request given to the constructor takes priority over the one passed to execute.
		    if (httpRequest == null && httpRequests != null && httpRequests.length>0) {
	            httpRequest = httpRequests[0];
	        }

			httpLog = new HttpRequest.HttpLog();
			httpLog.setSuffix(httpRequest.getSuffix());
			String apiUrl = httpRequest.getRequestURL().toString();
			httpLog.setUrl(apiUrl);
			HttpRequest.Entity entity = httpRequest.getEntity();
			// The display name is logged when present; the entity text is used only when the name
			// is empty, and isEmpty also treats the text "null" as empty.
			if(entity != null && StringUtils.isEmpty(httpRequest.getDisplayName())) {
			    Logger.printInfo(entity.toString()+" URL : "+apiUrl);
			} else {
			    Logger.printInfo(httpRequest.getDisplayName()+" URL : "+apiUrl);
			}
			boolean success = false;
			
			String method = httpRequest.getHttpMethod();

			final URL obj = new URL(apiUrl);
			con = (HttpURLConnection) obj.openConnection();
			con.setConnectTimeout(15000);
			// An https URL yields an HttpsURLConnection, so this cast holds inside the branch.
			if (obj.getProtocol().toLowerCase().equals("https")) {
				((HttpsURLConnection) con).setSSLSocketFactory(getSslSocketFactory());
			}
			
			// The headers-only flag forces HEAD whatever method the request names.
			if (httpRequest.isGetResponseHeadersOnly()) {
				con.setRequestMethod("HEAD");
			} else {
				if (method.equalsIgnoreCase("HEAD")) {
					// if request method is HEAD only response headers
					// have to be
					// read, so files handling has no use
					con.setRequestMethod("HEAD");
					// Setting the flag makes the response handling below skip reading any body.
					httpRequest.setGetResponseHeadersOnly(true);
				} else {
					con.setRequestMethod(method);
					// Asks for bytes from the start offset to the end, for example 500 gives
					// "bytes=500-", which a server may answer with 206.
					if(httpRequest.getStartRange() > 0) {
						con.setRequestProperty("Range", "bytes="+httpRequest.getStartRange()+"-");
					} else {
						con.setRequestProperty("Range", "bytes="+httpRequest.getStartRange()+"-");
					}
				}
			}

			// These are applied after Range, and setRequestProperty replaces a value, so a
			// caller's own Range header wins.
			LinkedHashMap<String, String> requestHeadersMap = httpRequest
					.getRequestHeaders();
			for (String key : requestHeadersMap.keySet()) {
				con.setRequestProperty(key, requestHeadersMap.get(key));
			}

			con.setDoInput(true);
			// if we have to write something to server
			if (method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT")) {
				con.setDoOutput(true);
				// Form fields go first, each as a text/plain part, then the files; each part
				// starts with "--" and the boundary, and this method sets no Content-Type carrying
				// that boundary itself.
				if (httpRequest.isFileUpload()) {
					OutputStream outputStream = con.getOutputStream();
					// The writer and the raw file writes share one underlying stream, so the
					// writer must be flushed before any raw bytes follow.
					PrintWriter writer = new PrintWriter(
							new OutputStreamWriter(outputStream, "UTF-8"), true);
					try {

					LinkedHashMap<String, String> requestFormFieldsMap = httpRequest
							.getRequestFormFields();
					// to add all the parameters
					for (String key : requestFormFieldsMap.keySet()) {
						String value = requestFormFieldsMap.get(key);
						writer.append("--" + httpRequest.getMultiPartBoundary()).append(LINE_FEED);
						 writer.append("Content-Disposition: form-data; name=\"" + key + "\"")
						 .append(LINE_FEED);
						 writer.append("Content-Type: text/plain; charset=UTF-8").append(LINE_FEED);
			             writer.append(LINE_FEED);
			             writer.append(value).append(LINE_FEED);
			             writer.flush();
					}

					// to add all the file content
					List<String> fileList = httpRequest.getRequestFiles();
					// Only the list of paths is logged, not the file contents.
					httpLog.setBody(fileList.toString());
					for (String filePath : fileList) {
						File fileToUpload = new File(filePath);
						// Missing or empty files get no part at all, which also keeps the divisor
						// in the progress calculation above zero.
						if (fileToUpload.exists()) {
							if (fileToUpload.length() > 0) {
								String fileName = fileToUpload.getName();
								writer.append("--" + httpRequest.getMultiPartBoundary()).append(LINE_FEED);
								 // Every file is sent under the field name "Image".
								 writer.append("Content-Disposition: form-data; name=\"Image\"; filename=\"" + fileName
				                            + "\"").append(LINE_FEED);
								 writer.append("Content-Type: "
				                            + URLConnection.guessContentTypeFromName(fileName)).append(LINE_FEED);
				                writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
				                writer.append(LINE_FEED);
								     // Pushes the part headers out before the file bytes, so they
								     // arrive in order.
								     writer.flush();

									// Open a stream to read the file
								 FileInputStream fileInputStream = new FileInputStream(
											fileToUpload);
								 try {
									// Estimate the content size
									long totalData = fileToUpload.length();

									// Size of each chunk read from the file
									final int maxBufferSize = 1024;

									// This is the buffer - a byte array
									byte[] buffer = new byte[maxBufferSize];
									// Buffer length (byte)
									int buffLen = 0;
									// Total byte
									long totalByteWritten = 0;
									int progress = 0;
									int tempProgress = 0;
									while ((buffLen = fileInputStream.read(buffer)) != -1) {
										// Write buffer
										outputStream.write(buffer, 0, buffLen);
										// Increasing total byte
										totalByteWritten += buffLen;
										// Per-file percentage: for a 3000-byte file, 1024 bytes
										// gives 102400 / 3000 = 34; it is published only when the
										// whole number changes, and restarts at 0 for each file.
										tempProgress = (int) ((totalByteWritten * 100) / totalData);
										if ((progress != tempProgress)) {
											progress = tempProgress;
											publishProgress(progress);
										}
									}
									// Flushing the stream to make sure all data
									// have been send
									outputStream.flush();
								 } finally {
									fileInputStream.close();
								 }
								// Ends this part's content so the next boundary starts on its own
								// line.
								writer.append(LINE_FEED);
						        writer.flush();
							}
						}
						
					}

					// Each part already ends with a line break, so only the terminating "--boundary--" line is written.
					writer.flush();
					// final boundary for the multipart form data
					writer.append("--" + httpRequest.getMultiPartBoundary() + "--").append(LINE_FEED);
					} finally {
						// Closing the writer closes the connection's output stream too, which
						// sends the final boundary.
						writer.close();
					}
				} else {
					// if have to write string body to the server
					String body = httpRequest.getRequestBody().toString();
					httpLog.setBody(body);
					Logger.printError("Request Body:"+body);
					 OutputStream outputStream = con.getOutputStream();
	                // The body string is encoded as UTF-8 bytes, whatever the platform default
	                // charset is.
	                outputStream.write(body.getBytes("UTF-8"));
	                outputStream.flush();
	                outputStream.close();
				}
			}

			// Called once the request body is written; for methods without a body, the request is
			// actually sent by getResponseCode below.
			httpRequest.onAttemptComplete();
			// start reading the response
			int status = con.getResponseCode();
			responseCode = status;
			httpRequest.setStatusCode(status);
			httpLog.setStatusCode(responseCode);
			// Only 200, 303 and 206 count here; every other code, including other 2xx codes, takes
			// the error branch.
			if (status == HttpURLConnection.HTTP_OK
					|| status == HttpURLConnection.HTTP_SEE_OTHER
					|| status == HttpURLConnection.HTTP_PARTIAL) {

				success = true;

				// getContentLength gives -1 when the server sends no length.
				int contentLength = con.getContentLength();
				httpRequest.setContentLength(contentLength);

				String type = con.getContentType();
				httpRequest.setContentType(type);

				Map<String, List<String>> headersMap = con.getHeaderFields();
				// Each header's value list is stored as its list text, such as "[text/html]";
				// HttpURLConnection also lists the status line under a null key.
				for (String key : headersMap.keySet()) {
					httpRequest.addResponseHeader(key, headersMap.get(key)
							.toString());
				}

				httpRequest.processHeaders();

				if (type != null && !httpRequest.isGetResponseHeadersOnly()) {
					// Content types naming html, xml or json are read as text; readLine drops the
					// line breaks, so a multi-line body arrives joined into one string.
					if (type.contains("html") || type.contains("xml")
							|| type.contains("json")) {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(con.getInputStream()));
						String line;
						StringBuilder sb = new StringBuilder();
						while ((line = reader.readLine()) != null) {
							sb.append(line);
						}
						reader.close();
						if(entity != null && StringUtils.isEmpty(httpRequest.getDisplayName())) {
			                 Logger.printInfo(entity.toString()+" Response : "+sb.toString());
			            } else {
			                Logger.printInfo(httpRequest.getDisplayName()+" Response : "+sb.toString());
			            }
						String httpStr = sb.toString();
						httpLog.setResponse(httpStr);
						httpRequest.processResponse(httpStr);
					} else {
						String fileName = httpRequest.getAbsoluteFileName();
						// The file path is recorded before the download starts, so it is set even
						// if the copy fails part way.
						httpRequest.setResponseFilePath(fileName);
						// download counts as complete only once all bytes are saved
						success = false;

						InputStream inputStream = null;
						FileOutputStream outputStreamF = null;
						try {
							inputStream = new BufferedInputStream(
									con.getInputStream());
							
								outputStreamF = new FileOutputStream(fileName);
								// allocate buffer
								byte[] buffer = new byte[1024];
								int bytes = 0;
								int totalIn = 0, totalOut = 0;
								// write stream to file
								while (true) {
									bytes = inputStream.read(buffer);
									if (bytes == -1) {
										break;
									}
									// Percent comes from the running total: 512 of 2048 bytes
									// gives 25, and an unknown length gives 0; each chunk
									// publishes both the percent and the byte count.
									totalIn += bytes;
									outputStreamF.write(buffer, 0, bytes);
									totalOut += bytes; // also count bytes out,
														// for check below
									// calculate copy percentage
									int percent = contentLength > 0 ? (int) (((long) totalIn * 100) / contentLength) : 0;

									// notify progress (percent and bytes read so far)
									publishProgress((percent), totalIn);

								}

								// we have read to -1
								httpLog.setResponse(fileName);
								httpRequest.onFileSave(fileName);
								// The download counts as successful only when the bytes written
								// equal the declared length exactly.
								success = totalOut == contentLength; // sanity
																		// check
							
						} catch (IOException e) {
						    Logger.printError(CLASS_TAG, e);
							e.printStackTrace();
						} catch (Exception e) {
                            Logger.printError(CLASS_TAG, e);
                            e.printStackTrace();
                        } finally {
							// The nested finally closes the input stream even if flushing or
							// closing the file throws.
							try {
								try {
									if (outputStreamF != null) {
										outputStreamF.flush();
										outputStreamF.close();
									}
								} finally {
									if (inputStream != null) {
										inputStream.close();
									}
								}

							} catch (IOException e) {
								Logger.printError(CLASS_TAG, e);
								e.printStackTrace();
							}
						}
					}
				}
				
				// A parse error reported by the request takes precedence and is marked 303;
				// otherwise a failed download is marked 206 as incomplete.
				if(!success || !StringUtils.isEmpty(httpRequest.getParseError())) {
				    if(!StringUtils.isEmpty(httpRequest.getParseError())) {
				        httpLog.setStatusCode(303);
				    
				        httpLog.setError(httpRequest.getParseError());
	                    httpRequest.setRequestStatus(303, httpRequest.getParseError());
				    } else {
				        // Incomplete
	                    httpLog.setStatusCode(206);
	                    httpLog.setError("InComplete Response");
	                    httpRequest.setRequestStatus(206, "InComplete Response");
				    }
                }

			} else {

				// getErrorStream may return null when there is no body; an empty stream stands in
				// for it so the same read loop yields "".
				InputStream errorStream = con.getErrorStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
				String line;
				StringBuilder sb = new StringBuilder();
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
				if(entity != null && StringUtils.isEmpty(httpRequest.getDisplayName())) {
	                 Logger.printError(entity.toString()+" Error : "+sb.toString());
	            } else {
	                Logger.printError(httpRequest.getDisplayName()+" Error : "+sb.toString());
	            }

				if (httpRequest != null) {
					// 500 gets a fixed message; otherwise the JSON error is used when it is not
					// empty, and the raw body when it is.
					String specificError = getSpecificError(sb.toString());
					httpLog.setError( responseCode == 500 ? " Internal Server Error (Code : 500)": StringUtils.isEmpty(specificError)?sb.toString():specificError);
					httpRequest.setRequestStatus((responseCode), responseCode == 500 ? " Internal Server Error (Code : 500)": StringUtils.isEmpty(specificError)?sb.toString():specificError);
				}
			}

			// Records the URL built from the request, not the address the connection finally
			// reached.
			httpRequest.setResponseUrl(obj.toExternalForm());
		} catch (MalformedURLException e) {
			Logger.printError(CLASS_TAG, e);
			// A failure before any response leaves responseCode at -1, and the status is set only
			// when a manager is attached.
			if(httpRequest != null && httpRequest.getHttpRequestManager() != null) {
				httpRequest.setRequestStatus(responseCode, e.getLocalizedMessage());
			}
		} catch (Exception e) {
            Logger.printError(CLASS_TAG, e);
            if(httpRequest != null && httpRequest.getHttpRequestManager() != null) {
                httpRequest.setRequestStatus(responseCode, e.getLocalizedMessage());
            }
        } finally {
			// Runs on every path, so the connection is released after both success and failure.
			if (con != null) {
				con.disconnect();
			}
		}
		// Outside the try, so the request is marked complete whatever happened above.
		httpRequest.setCompleted(true);
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... percent) {
		if(httpRequest != null && httpRequest.getHttpRequestManager() != null) {
			httpRequest.setCurrentProgress(percent[0]);
			if(percent.length>1) {
				httpRequest.onChunkReceived(percent[1]);
			}
			httpRequest.getHttpRequestManager().onRequestProgress(httpRequest,
					percent[0]);
		Logger.printDebug("Progress - ",percent[0].toString());
		}
	}

	@Override
	protected void onPostExecute(String result) {

		// Runs on the main thread after doInBackground; the log is handed over once, then the
		// field is cleared for the next run.
		httpRequest.logRequest(httpLog);
		httpLog = null;
		if (httpRequest != null) {
			httpRequest.onRequestPostExecute();
		}

	}

	/**
	 * Returns the first entry of an "errors" array, else "error_description" ("" when absent), or
	 * null when the body is not JSON; for example {"errors":["Bad token"]} gives "Bad token",
	 * while an HTML page gives null, so the raw body is used.
	 */
	private String getSpecificError(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONArray errors = json.optJSONArray("errors");
            if (errors != null && errors.length() > 0) {
                return errors.getString(0);
            } else {
                return json.optString("error_description");
            }
        } catch (Exception e) {
            Logger.printError("HttpRequestTask", e);
            return null;
        }
    }
	
}
