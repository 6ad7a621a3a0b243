/*
 * FileUploader calls saveResponse only after a response parses without error.
 */
package com.global.synchronization;

import android.content.Context;

public interface IWebServiceResponseHandler {
	
		public void saveResponse();
		
		public IBaseDAO getDAO(Context context) throws Exception;
       
}
