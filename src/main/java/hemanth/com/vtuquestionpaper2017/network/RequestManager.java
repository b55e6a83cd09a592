package hemanth.com.vtuquestionpaper2017.network;

import android.content.Context;

import c.a.a.m;
import c.a.a.n;
import c.a.a.v.j;

/**
 * Process-wide singleton that owns a single request queue. The queue is built from the application
 * context of the first caller's context.
 */
public class RequestManager {

  private static RequestManager instance;
  private n queue;
  private static Context appContext;

  private RequestManager(Context context) {
    appContext = context;
    queue = getQueue();
  }

  private n getQueue(){
    if(queue == null){
      queue = j.a(appContext.getApplicationContext());
    }
    return queue;
  }


  /**
   * Synchronized so that two first calls at the same moment still create only one instance.
   */
  public static synchronized RequestManager getInstance(Context context){
    if(instance == null){
      instance = new RequestManager(context);
    }
    return instance;
  }

  public <T> void addToRequestQueue(m<T> request, String tag){
    request.b(tag);
    getQueue().a(request);
  }
}
