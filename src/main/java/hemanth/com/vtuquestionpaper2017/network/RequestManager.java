/*
 * Holds one Volley request queue for the whole process behind a lazily created singleton; the
 * queue is built from the application context, and each request is tagged before it is queued.
 */
package hemanth.com.vtuquestionpaper2017.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

  private static RequestManager instance;
  private RequestQueue queue;
  private static Context appContext;

  private RequestManager(Context context) {
    appContext = context;
    queue = getQueue();
  }

  private RequestQueue getQueue(){
    if(queue == null){
      queue = Volley.newRequestQueue(appContext.getApplicationContext());
    }
    return queue;
  }


  /**
   * Synchronized so two threads cannot both create an instance; the context from the first call is
   * kept, and contexts passed later are ignored.
   */
  public static synchronized RequestManager getInstance(Context context){
    if(instance == null){
      instance = new RequestManager(context);
    }
    return instance;
  }

  public <T> void addToRequestQueue(Request<T> request, String tag){
    request.setTag(tag);
    getQueue().add(request);
  }
}
