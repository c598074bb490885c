/*
 * Holds the process-wide LoadTask and creates it lazily on first use. The no-argument constructor
 * wires a PayApi, a two-thread pool and a MainThreadExecutor on the main looper. Its options come
 * from three encoded strings. The other constructor takes the API, pool and callback executor from
 * the caller and builds its own encoded options.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppServices {
   /**
    * volatile so that the double-checked locking in getInstance publishes a fully built object to
    * other threads.
    */
   public static volatile AppServices instance;
   public final LoadTask client;
   public AppServices() {
	   
      // Two worker threads, so at most two background tasks run at the same time.
      final ExecutorService executor = Executors.newFixedThreadPool(2);
      // 声明一个主线程的Handler对象

      final Handler handler = new Handler(Looper.getMainLooper());
      LoadTask task = new LoadTask(new PayApi(), executor, new MainThreadExecutor(handler, 2), LoadOptions.create(PayUtils.decode(new int[]{
              47, 156, 119, 0, 1, 183, 118, 36, 153, 47, 80, 202, 217, 197, 78, 241, 32, 6, 162, 27, 12, 247
       }, 55), PayUtils.decode(new int[]{
              239, 212, 47, 192, 120, 226, 188, 145, 68, 100, 197, 94, 18, 133, 106, 175, 141, 129, 228, 211, 20, 250, 18, 201, 237, 48, 171, 64, 36, 73, 28, 156, 162, 27, 46, 77, 170, 89, 53, 87, 19, 20, 254, 74, 43, 86
       }, 210), PayUtils.decode(new int[]{
              207, 156, 55, 192, 129, 87, 22, 83, 59, 22, 107, 42, 32, 209, 111, 247, 245, 115, 206, 61, 110, 61, 242, 197, 137, 215, 66, 1, 152, 125, 96, 89, 90, 96, 177, 9, 78, 161, 48, 74, 235, 77, 59, 164, 142, 108, 60, 6, 232, 103, 6, 61, 45, 188, 43, 52
       }, 7)));
      this.client = task;
   }
   
   /**
    * Lets a caller supply the API, the worker pool and the executor that runs callbacks.
    */
   public AppServices(PayApi api, ExecutorService executor, UiThreadExecutor callbackExecutor) {
      LoadTask task = new LoadTask(api, executor, callbackExecutor, LoadOptions.create(PayUtils.decode(new int[]{
              15, 212, 111, 0, 193, 141, 92, 121, 106, 62, 65, 99, 60, 143, 42, 130, 104, 173, 6, 177
       }, 162), PayUtils.decode(new int[]{
              207, 148, 47, 192, 56, 226, 156, 113, 68, 68, 165, 30, 242, 229, 106, 239, 109, 97, 196, 51, 244, 58, 242, 201, 205, 112, 11, 64, 36, 41, 124, 124, 130, 219, 46, 125, 184, 95, 225, 187, 242, 16, 253, 219, 232, 105
       }, 66), PayUtils.decode(new int[]{
              47, 148, 111, 0, 129, 45, 252, 41, 147, 222, 75, 2, 222, 207, 71, 229, 205, 193, 164, 19, 84, 51, 224, 27, 137, 157, 64, 191, 102, 51, 54, 7, 24, 80, 113, 199, 52, 95, 230, 146, 227, 35, 123, 156, 84, 69, 124, 235, 202, 76, 233, 82, 187, 192, 39
       }, 114)));
      this.client = task;
   }

   public static AppServices getInstance(Context context) {
      AppServices result = instance;


      // The fast path reads the volatile field once without locking; only early callers contend
      // for the lock.
      if(result == null) {
         synchronized(AppServices.class) {
            // Checked again under the lock, so two threads that both passed the first check create
            // only one instance.
            if(instance == null) {
               instance = new AppServices();
            }
            result = instance;
         }
      }

      return result;
   }
}
