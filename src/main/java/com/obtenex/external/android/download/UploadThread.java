/*
 * Uploads the local file named by mInfo.mFileName as a multipart HTTP POST to mInfo.mUri on a
 * background thread, holding a partial wake lock while it runs. Progress and the outcome go to the
 * content provider row GlobalDownload.CONTENT_URI/mId. run resets the row, CountingOutputStream
 * writes current_bytes while the body is sent, and notifyDownloadCompleted stores the final status
 * and, for completed statuses, asks mInfo to send its intent. The contentUri field is shared
 * state: run sets it before any byte is written, and the counting stream reads it. The
 * ProgressListener aborts the transfer by throwing an IOException once mInfo.mStatus equals 490.
 */
package com.obtenex.external.android.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.PowerManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class UploadThread extends Thread {
   /**
    * Supplies the ContentResolver for every row update and the PowerManager for the wake lock.
    */
   private Context mContext;
   /**
    * Source of the file name, target URL, row id, MIME type and redirect count, and of the mStatus
    * value checked on every byte.
    */
   private DownloadInfo mInfo;
   
   /**
    * Row URI for this upload; it stays null until run assigns it, and CountingOutputStream reads
    * it for each progress update.
    */
   Uri contentUri;

   /**
    * Makes PostMethod report utf-8 as its request character set.
    */
   public class UTF8PostMethod extends PostMethod {
	   public UTF8PostMethod(String url) {
		   super(url);
	   }
	   
	    @Override
	    public String getRequestCharSet() {
	    	return "utf-8";
	    }
	}
	   /**
	    * Multipart body whose writeRequest sends all output through a CountingOutputStream,
	    * boundaries and part headers included, so progress counts those bytes as well as the
	    * file's.
	    */
	   class CustomMultipartEntity extends MultipartRequestEntity {
	        private final ProgressListener listener;

	        public CustomMultipartEntity(Part[] parts, HttpMethodParams params,
	                ProgressListener listener) {
	            super(parts, params);
	            this.listener = listener;
	        }

	        @Override
	        public void writeRequest(OutputStream out) throws IOException {
	            super.writeRequest(new CountingOutputStream(out, this.listener));
	        }

	    }
	   /**
	    * Counts bytes as they pass to the wrapped stream, calls the listener once per byte and
	    * limits how often current_bytes is written to the provider.
	    */
	   class CountingOutputStream extends FilterOutputStream {

	        private final ProgressListener listener;
	        private long transferred;
	        private long timeLastNotification = 0;
	        /**
	         * Initialised from transferred while that field still holds its default 0, so counting
	         * starts from zero; timeLastNotification of 0 makes the time check pass on the first
	         * eligible byte.
	         */
	        private long bytesNotified = transferred;

	        public CountingOutputStream(OutputStream out,
	                ProgressListener listener) {
	            super(out);
	            this.listener = listener;
	            this.transferred = 0;
	        }

	        /**
	         * FilterOutputStream's array write sends each byte through write(int), so every byte
	         * reaches the counting logic below.
	         */
	        public void write(byte[] b, int off, int len) throws IOException {
	            super.write(b, off, len);
	        }

	        public void write(int b) throws IOException {
	            long now = System.currentTimeMillis();
	            transferred++;
	            // The listener runs before the byte is written, so an IOException it throws stops
	            // the transfer before this byte reaches the wrapped stream.
	            this.listener.transferred(transferred);
	            long bytesDelta = transferred - bytesNotified;
    		    long timeDelta = now - timeLastNotification;
    		    
    		    // write progress to the provider at most every 5120 bytes and 1.5 seconds
    		    if(bytesDelta > 5120L && timeDelta > 1500L){
    		        // Example: the first update happens at byte 5121, because 5121 - 0 > 5120 and
    		        // now - 0 is far above 1500; each later update needs more than 5120 further
    		        // bytes and more than 1500 ms.
    		        ContentValues values = new ContentValues();
    		        values.put("current_bytes", transferred);
                    mContext.getContentResolver().update(contentUri, values, null, null);
                    // Both markers move together, so each later delta is measured from this
                    // update.
                    bytesNotified = transferred;
                    timeLastNotification = now;
    		    }
                
	            super.write(b);
	        }

	        public void flush() throws IOException {
	            super.flush();
	        }

	        public void close() throws IOException {
	            super.close();
	        }

	    }
	   /**
	    * Callback invoked with the running byte count; throwing IOException from it aborts the
	    * upload.
	    */
	   public interface ProgressListener {
	        void transferred(long num) throws IOException;
	    }
	   /**
	    * Only stores its arguments; all work happens in run.
	    */
	   public UploadThread(Context context, DownloadInfo info) {
	         mContext = context;
	         mInfo = info;
	    }
	   
	   @Override
		public void run() {
	       android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
	       
			// Starting status. It is reported unchanged when mFileName is null, when the file is
			// empty, or when the server replies 206.
			int status = 491;
			boolean countRetry = false;
			// retryAfter stays 0 on every path, so the method column holds only the shifted
			// redirect count.
			int retryAfter = 0;
			int redirectCount = mInfo.mRedirectCount;

			String mimeType = sanitizeMimeType(mInfo.mMimeType);
			String url = GlobalDownload.CONTENT_URI +"/"+ mInfo.mId;
            // Must be set before the upload starts, because CountingOutputStream uses this field.
            contentUri = Uri.parse(url);
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
	        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
	        // The lock is released on each way out of run: before both early returns and after the
	        // upload.
	        wakeLock.acquire();
	        
	        String url_upload = "";
	        String str = mInfo.mFileName;
	        if(null != str){
	        	  File file = new File(str);
	        	  if(file.exists()) {
		                long fileLen  = file.length();
		                if (fileLen > 0) {
		                	// Files of 20971520 bytes (20 × 1024 × 1024) or more are not sent and
		                	// end with status 411.
		                	if(fileLen < 20971520L){
				                   ContentValues value = new ContentValues();
				                   // url_upload is still empty here, so any upload_url from an
				                   // earlier attempt is cleared. current_bytes is reset to 0 and
				                   // total_bytes is set to the file length, which excludes
				                   // multipart overhead.
				                   value.put("upload_url", url_upload);
				                   value.put("mimetype", mimeType);
				                   value.put("total_bytes", fileLen);					                
						           value.put("current_bytes", 0);					           
	                               mContext.getContentResolver().update(contentUri, value, null, null);
	                               
	                              PostMethod filePost = new UTF8PostMethod(mInfo.mUri);
	               				  try {
	               			           // A single part carrying the file, named by the file's own
	               			           // name.
	               			           Part[] parts = {
	               			                 new FilePart(file.getName(), file)
	               		              };
	               			          
	               			          filePost.setRequestEntity(new CustomMultipartEntity(parts,
	               			          filePost.getParams(), new ProgressListener() {
	               			          // Nothing in this class writes mInfo.mStatus, so the abort
	               			          // depends only on the value held in mInfo.
	               			          @Override
	               			          public void transferred(long num) throws IOException {
	               			        	    // abort the upload once it has been cancelled
	               			        	    if(mInfo.mStatus == 490){
	               			        	    	throw new IOException();
               			        	    	}
	               			        	    
	               			          }
	               		    	}));
	                              
	               			    	HttpClient client = new HttpClient();
	               			    	// Both the connect timeout and the socket read timeout are
	               			    	// 5000 ms; a longer stall surfaces as an IOException and takes
	               			    	// the retry branch below.
	               			    	client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
	               			    	client.getHttpConnectionManager().getParams().setSoTimeout(5000);
	               			    	
	               			    	// Blocks while the body is sent and the response is read; a
	               			    	// listener abort surfaces from here as an IOException.
	               			    	int iGetResultCode = client.executeMethod(filePost);
	               			    	if (iGetResultCode == HttpStatus.SC_OK) {
	               			    		url_upload = filePost.getResponseBodyAsString();
	               			    		if(url_upload!=null && url_upload.indexOf("http://")>-1){
						                   status = 200;
	               			    		}
	               			    		else{
	               			    			status = 406;
	               			    		}
	               			    	} else if (iGetResultCode != HttpStatus.SC_PARTIAL_CONTENT) {
									    // Codes that GlobalDownload.isStatusError accepts are
									    // stored as they are; any other code becomes 494.
									    if (GlobalDownload.isStatusError(iGetResultCode)) {
										   status = iGetResultCode;						 
									    } else {
										   status = 494;
									    }
								    }
	               		 		} catch (FileNotFoundException e) {
		               		 		// FileNotFoundException and HttpException are subclasses of
		               		 		// IOException, so they must be caught before the general
		               		 		// handler; neither sets countRetry.
		               		 		status = 492;
		               		 		e.printStackTrace();
		               			} catch (HttpException e) {
		               		 		status = 496;
			               		 	e.printStackTrace();
	               			    } catch (IOException e) {
	               			    	// The IOException thrown on cancellation lands here and sets
	               			    	// status 490; other I/O failures are network errors and are retried.
	               			    	if (mInfo.mStatus == 490) {
	               			    		status = 490;
	               			    	} else {
	               			    		status = 496;
	               			    		countRetry = true;
	               			    	}
			               		 	e.printStackTrace();
		                 		} catch (Exception e) {
		                 			// Any other exception also gives 496, without a retry.
		                 			status = 496;
				               	    e.printStackTrace();
	               			    }
	                        } else {
	                        	// Early returns report gotData false, the unsanitised
	                        	// mInfo.mMimeType and an empty upload_url.
	                        	status = 411;
	                        	wakeLock.release();
	                        	notifyDownloadCompleted(status, false, 0, 0, false, str, null, mInfo.mMimeType, "");
	                        	return;
	                        }
		          }
	        	  } else {
	        		  // A missing file ends here with 492; the zero-length case above has no else
	        		  // and falls through to the final report.
	        		  status = 492;
	        		  wakeLock.release();
	        		  notifyDownloadCompleted(status, false, 0, 0, false, str, null, mInfo.mMimeType, "");
	        		  return;
	        	  }
	         }	
	         
	         if(wakeLock != null){
		        	wakeLock.release(); 
	         }
	         
	         // gotData is true here, so a retried failure stores numfailed 1 rather than
	         // incrementing it.
	         notifyDownloadCompleted(status, countRetry, retryAfter, redirectCount, true, str, null, mimeType, url_upload);
	    }
	   
	   /**
	    * Trims, lowercases with Locale.ENGLISH and drops everything from the first semicolon, so "
	    * Text/Plain; charset=UTF-8" becomes "text/plain". A null argument throws
	    * NullPointerException inside the try and yields null.
	    */
	   private String sanitizeMimeType(String mimeType) {
		      try {
		          mimeType = mimeType.trim().toLowerCase(Locale.ENGLISH);
		          final int semicolonIndex = mimeType.indexOf(';');
		          if (semicolonIndex != -1) {
		              mimeType = mimeType.substring(0, semicolonIndex);
		          }
		          return mimeType;
		      } catch (NullPointerException npe) {
		          return null;
		      }
	   }
	   
	   /**
	    * Writes the final row first, then sends the intent only when
	    * GlobalDownload.isStatusCompleted accepts the status.
	    */
	   private void notifyDownloadCompleted(int status, boolean countRetry, int retryAfter, int redirectCount, boolean gotData, String filename, String uri, String mimeType,String url_upload) {
	       notifyThroughDatabase(status, countRetry, retryAfter, redirectCount, gotData, filename, uri, mimeType, url_upload);
	       if (GlobalDownload.isStatusCompleted(status)) {
	           notifyThroughIntent();
	       }
	   }
	   
	   /**
	    * Builds one update for the row: status, file path, mimetype and lastmod always, upload_url
	    * and uri only when non-null. The method column packs redirectCount above bit 28 with
	    * retryAfter below; for example, redirectCount 3 and retryAfter 0 give 3 << 28 = 805306368.
	    */
	   private void notifyThroughDatabase(int status, boolean countRetry, int retryAfter, int redirectCount, boolean gotData, String filename, String uri, String mimeType,String url_upload) {
	       ContentValues values = new ContentValues();
	       values.put("status", status);
	       values.put("_data", filename);
	       if(url_upload != null){
	    	   values.put("upload_url", url_upload);
	       }
	       // Every call in this class passes null, so this thread never writes the uri column.
	       if (uri != null) {
	           values.put("uri", uri);
	       }
	       values.put("mimetype", mimeType);
	       values.put("lastmod", System.currentTimeMillis());
	       // the redirect count goes into the bits above 28, retryAfter below
	       values.put("method", retryAfter + (redirectCount << 28));
	       // numfailed is 0 without a retry, 1 when gotData is true, and otherwise one more than
	       // mInfo.mNumFailed.
	       if (!countRetry) {
	          values.put("numfailed", 0);
	       } else if (gotData) {
	          values.put("numfailed", 1);
	       } else {
	          values.put("numfailed", mInfo.mNumFailed + 1);
	       }
	       // ContentUris.withAppendedId yields the same row that contentUri names.
	       mContext.getContentResolver().update(ContentUris.withAppendedId(GlobalDownload.CONTENT_URI, mInfo.mId), values, null, null);
	   }
	   
	   /**
	    * Rebuilds the row URI and leaves it to mInfo.sendIntentIfRequested whether an intent is
	    * sent.
	    */
	   private void notifyThroughIntent() {
	       Uri uri = Uri.parse(GlobalDownload.CONTENT_URI +"/"+ mInfo.mId);
	       mInfo.sendIntentIfRequested(uri, mContext);
	   }
	   
	   private void cancle() throws IOException {
	        if(mInfo.mStatus == 490){
	        }
	        throw new IOException();
	   }
}
