/*
 * Checks whether the user's phone number is activated and then either opens the product or asks
 * the user to activate. It is started with a product id in params[0]. doInBackground sends
 * CheckActivateTelephoneNo for UserSession.userId and stores the parsed integer in the shared
 * UserSession.telNoActivated. onPostExecute reads that shared value. When it is 1, it starts
 * ProductDetailsTask2; otherwise it shows a yes/later prompt wired to ActivationPositiveListener
 * and ActivationNegativeListener. Loading is switched off only on the prompt branch.
 */
package com.zalravex.scocuk;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class CheckActivationTask extends AsyncTask<String,Void,Integer> {
	/**
	 * Set on the worker thread and read in onPostExecute to request the product details.
	 */
	String productId;
	
    @Override
    protected Integer doInBackground(String... params) 
    {
    	return checkActivation(params);
    }
    
    @Override
    protected void onPostExecute(Integer result) 
    {
    	showActivationPrompt(result);
    }
    
    protected void onPreExecute() 
    { 
    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(true);
    	super.onPreExecute(); 
    }
    
    protected Integer checkActivation(String... params)
    {
        Integer toReturn = 1;
        
		try
        {
			// Read inside the try, so a call with no arguments becomes a 0 result instead of an
			// uncaught exception.
			productId = params[0];
	        Uri.Builder builder = new Uri.Builder();
	        builder.scheme("http").authority(AppState.serverHost).path(AppState.servicePath);
	        builder.appendQueryParameter("id", "CheckActivateTelephoneNo");
	        builder.appendQueryParameter("userID", String.valueOf(UserSession.userId));
	        String strAddress = builder.toString();
	
	        URL url = new URL(strAddress);
	
	        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
	        Document document = docBuilder.parse(new InputSource(url.openStream()));
	        document.getDocumentElement().normalize();
	
		    NodeList nodeList = document.getElementsByTagName("Item");
		    for (int i = 0; i < nodeList.getLength(); i++)
		    {
		    	Element element = (Element) nodeList.item(i);
		    	Element resultElement = (Element) element.getElementsByTagName("result").item(0);
		    	NodeList nList = resultElement.getChildNodes();
		    	Node nNode = nList.item(0);
		    	if (nNode != null) {
		    		// A non-numeric value throws NumberFormatException, which is caught below.
		    		// telNoActivated then keeps whatever value it had before this call.
		    		UserSession.telNoActivated = Integer.parseInt(nNode.getNodeValue().toString());
		    	}
		    }
        }
		catch(Exception ex) 
        { 
			toReturn = 0;
            // Reports the error through Utils with the shared activity as context, as well as to
            // the debug log.
            Utils.logErrorWithMessage(ProductAdapter.activity, ex, this.getClass().getName());
            Log.d("mua",this.getClass().toString() + " error : " + ex.getMessage()); 
        }
        
		return toReturn;
    }
    
	protected void showActivationPrompt(Integer result)
	{
		try
		{
			// The branch uses only the shared telNoActivated value, not result, so after a failed
			// request the earlier value decides.
			if (UserSession.telNoActivated == 1) {
		    	ProductDetailsTask2 task = new ProductDetailsTask2();
		        task.execute(productId);
			}
			else
			{
		    	((ActivityCategoryHome)ProductAdapter.activity).setLoading(false);
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(ProductAdapter.activity);
		    	builder.setCancelable(false);
		    	builder.setTitle("");
				// Status "3" gets its own prompt text, and ActivationPositiveListener sends that
				// same status to sign-up instead of activation.
				if (UserSession.status.equals("3")) {
					builder.setMessage("Telefon numaranızı ve/veya Operatörünüzü yanlış girmiş olabilirsiniz. Kontrol edip, düzenlemek ister misiniz?");
				} else {
					builder.setMessage("Bu içeriği görüntüleyebilmeniz için, Minik Dünya hesabınızı aktive etmeniz gerekmektedir.\n\nHesap aktivasyonu işleminizi hemen gerçekleştirmek ister misiniz?");
				}
		        builder.setPositiveButton(R.string.evet, new ActivationPositiveListener(this));
		        builder.setNegativeButton("Daha sonra...", new ActivationNegativeListener(this));
		        
		        AlertDialog alert = builder.create();
		        alert.show();
			}
		}
		catch (Exception ex) {  }
		
        super.onPostExecute(result);
	}
}
