/*
 * Implements the data processor interface with no behavior: processData, onPreExecute and
 * onPostExecute each return null without reading their arguments or calling the listener.
 */
package com.nd.smartcan.frame.commonUpFile;

import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;

import java.util.Map;

public class CommonUpFileIDataProcessor implements IDataProcessor 
{

    @Override
    public Object processData(String source, String target, IDataProcessListenerForAdapter listener, Object data,
        Map<String, Object> params, Object extra)
        throws Exception
    {
        return null;
    }

	@Override
	public Object onPreExecute() {
		
		return null;
	}

	@Override
	public Object onPostExecute(Object result) {
		
		return null;
	}

}
