/*
 * Runs audio playback in an Android service and shares one process-wide player. Each service
 * instance wraps its own AudioControl around a newly created media player and hands it out through
 * AudioBinder. startService with enableBinder binds a static connection. When that connection
 * arrives, the static PLAYER wraps the service's player, attaches status listeners and releases a
 * latch, and getGlobalPlayer waits on that latch before returning. The listeners broadcast
 * prepared, error and completion intents, which AudioReceiver subclasses turn into callbacks while
 * receivers are enabled. stopService unbinds the static connection before stopping the service.
 */
package com.garlavo.media.control;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

public class AudioService extends Service {

   public static final String TAG = "AudioService";

   /**
    * Shared player handed out by getGlobalPlayer. It also serves as the lock for the latch and the
    * enabled flag.
    */
   final static AudioControl PLAYER = new AudioControl();
   /**
    * Created by startService before binding. The first connection callback counts it down and then
    * clears it.
    */
   static CountDownLatch sGlobalCountDownLatch;
   /**
    * Set in onCreate and read by the listeners and by receiver registration. While it is null,
    * broadcasts and registration are skipped.
    */
   static volatile Context sApplicationContext;
   /**
    * Records whether the static connection is bound, so stopService unbinds it only once.
    */
   private static boolean sGlobalPlayerEnabled;

   private static final ServiceConnection CONNECTION = new ServiceConnection() {

      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
         // The binder must be this service's AudioBinder, otherwise the cast fails.
         final AudioControl player = AudioBinder.getPlayer(service);
         synchronized (PLAYER) {
            PLAYER.wrap(player);
            player.addOnPreparedListener(ON_PREPARED_LISTENER);
            player.addOnErrorListener(ON_ERROR_LISTENER);
            player.addOnCompletionListener(ON_COMPLETION_LISTENER);
            // Releases any thread blocked in getGlobalPlayer, now that PLAYER wraps the service's
            // player.
            countDown();
         }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
         synchronized (PLAYER) {
            if (PLAYER != null) {
               PLAYER.removeOnPreparedListener(ON_PREPARED_LISTENER);
               PLAYER.removeOnErrorListener(ON_ERROR_LISTENER);
               PLAYER.removeOnCompletionListener(ON_COMPLETION_LISTENER);
               PLAYER.destroy();
            }
            // Disconnect also counts down, so a waiter is released even if no connection ever
            // completed.
            countDown();
         }
      }

      private void countDown() {
         if (sGlobalCountDownLatch != null) {
            sGlobalCountDownLatch.countDown();
            // Clearing the field means later getGlobalPlayer calls return at once, and a second
            // callback finds nothing to count down.
            sGlobalCountDownLatch = null;
         }
      }
   };

   /**
    * @deprecated Please call {@link #setAudioReceiverEnabled(boolean)} with true
    * and call {@link #registerAudioReceiver(AudioReceiver)} instead.
    */
   @Deprecated
   final static MediaControl.OnPreparedListener ON_PREPARED_LISTENER = new MediaControl.OnPreparedListener() {

      @Override
      public void onPrepared() {
         // Broadcasts only after setAudioReceiverEnabled(true) and after a service has set the
         // application context.
         if (AudioReceiver.sEnabled && sApplicationContext != null) {
            final Intent intent = new Intent(AudioReceiver.ACTION);
            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_PREPARED);
            sApplicationContext.sendBroadcast(intent);
         }
      }
   };

   /**
    * @deprecated Please call {@link #setAudioReceiverEnabled(boolean)} with true
    * and call {@link #registerAudioReceiver(AudioReceiver)} instead.
    */
   @Deprecated
   final static MediaControl.OnErrorListener ON_ERROR_LISTENER = new MediaControl.OnErrorListener() {

      @Override
      public void onError(CharSequence error) {
         if (AudioReceiver.sEnabled && sApplicationContext != null) {
            final Intent intent = new Intent(AudioReceiver.ACTION);
            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_ERROR);
            // The error text travels as an extra and is read back in AudioReceiver.onReceive.
            intent.putExtra(AudioReceiver.EXTRA_ERROR, error);
            sApplicationContext.sendBroadcast(intent);
         }
      }
   };

   /**
    * @deprecated Please call {@link #setAudioReceiverEnabled(boolean)} with true
    * and call {@link #registerAudioReceiver(AudioReceiver)} instead.
    */
   @Deprecated
   final static MediaControl.OnCompletionListener ON_COMPLETION_LISTENER = new MediaControl.OnCompletionListener() {

      @Override
      public void onCompletion() {
         if (AudioReceiver.sEnabled && sApplicationContext != null) {
            final Intent intent = new Intent(AudioReceiver.ACTION);
            intent.putExtra(AudioReceiver.EXTRA_STATUS, AudioReceiver.STATUS_COMPLETED);
            sApplicationContext.sendBroadcast(intent);
         }
      }
   };

   private final AudioBinder mBinder = new AudioBinder(this);
   private final AudioControl mPlayer = new AudioControl();

   @Override
   public void onCreate() {
      // Stored before anything else, so the static listeners and registration can use the context
      // from this point on.
      sApplicationContext = getApplicationContext();
      super.onCreate();
      if (MediaLog.isLoggingEnabled()) {
         MediaLog.d(TAG, "Audio Service: onCreate().");
      }
      // Each service instance creates its own audio player. The static PLAYER later wraps this
      // instance's player through the binder.
      mPlayer.wrap(MediaPlayerManager.newAudioInstance(this));
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      if (MediaLog.isLoggingEnabled()) {
         MediaLog.d(TAG, "Audio Service: onStartCommand(...).");
      }
      return super.onStartCommand(intent, flags, startId);
   }

   @Override
   public void onDestroy() {
      // Releases this service's player before the service itself is destroyed.
      mPlayer.destroy();
      if (MediaLog.isLoggingEnabled()) {
         MediaLog.d(TAG, "Audio Service: onDestroy().");
      }
      super.onDestroy();
   }

   @Override
   public IBinder onBind(Intent intent) {
      if (MediaLog.isLoggingEnabled()) {
         MediaLog.d(TAG, "Audio Service: onBind(...).");
      }
      return mBinder;
   }

   @Override
   public boolean onUnbind(Intent intent) {
      if (MediaLog.isLoggingEnabled()) {
         MediaLog.d(TAG, "Audio Service: onUnbind(...).");
      }
      // Returning false means the system will not call onRebind when new clients bind later.
      return false;
   }

   public static void startService(Context context, boolean enableBinder) {
      if (context != null) {
         final Context applicationContext = context.getApplicationContext();
         final Intent intent = generateIntent(applicationContext);
         // The service is started as well as bound, so it keeps running after the connection is
         // unbound.
         applicationContext.startService(intent);
         synchronized (PLAYER) {
            if (enableBinder) {
               sGlobalPlayerEnabled = true;
               // The latch is created before bindService, so the connection callback always finds
               // it to count down.
               sGlobalCountDownLatch = new CountDownLatch(1);
               applicationContext.bindService(intent, CONNECTION, BIND_AUTO_CREATE);
            }
         }
      }
   }

   public static void stopService(Context context) {
      if (context != null) {
         final Context applicationContext = context.getApplicationContext();
         synchronized (PLAYER) {
            if (sGlobalPlayerEnabled) {
               sGlobalPlayerEnabled = false;
               // The static connection is unbound first, and only then is the service stopped.
               applicationContext.unbindService(CONNECTION);
            }
         }
         final Intent intent = generateIntent(applicationContext);
         applicationContext.stopService(intent);
      }
   }

   /**
    * Binds a caller-supplied connection, independent of the shared PLAYER and its latch.
    */
   public static void bindService(Context context, ServiceConnection connection) {
      if (context != null) {
         final Context applicationContext = context.getApplicationContext();
         final Intent intent = generateIntent(applicationContext);
         applicationContext.bindService(intent, connection, BIND_AUTO_CREATE);
      }
   }

   public static void unbindService(Context context, ServiceConnection connection) {
      if (context != null) {
         context.getApplicationContext().unbindService(connection);
      }
   }

   public static AudioControl getGlobalPlayer() {
      final CountDownLatch countDownLatch;
      synchronized (PLAYER) {
         countDownLatch = sGlobalCountDownLatch;
      }
      // wait outside the lock, the connection callback needs it to count down
      if (countDownLatch != null) {
         try {
            // Blocks until the connection callback counts down. An interrupt ends the wait and
            // PLAYER is returned regardless.
            countDownLatch.await();
         } catch (InterruptedException ignored) {
         }
      }
      return PLAYER;
   }

   /**
    * @deprecated If you want to use {@link AudioReceiver} related methods,
    * please call this method with true first.
    * If you want to suspend the AudioReceiver of these methods temporary,
    * please call this method with false first.
    */
   @Deprecated
   public static void setAudioReceiverEnabled(boolean enabled) {
      AudioReceiver.setEnabled(enabled);
   }

   /**
    * @deprecated Please call {@link #setAudioReceiverEnabled(boolean)} with true first
    * and call this method instead.
    */
   @Deprecated
   public static void registerAudioReceiver(AudioReceiver receiver) {
      // Registration is skipped until a service has set the application context.
      if (sApplicationContext != null) {
         sApplicationContext.registerReceiver(receiver, new IntentFilter(AudioReceiver.ACTION));
      }
   }

   /**
    * @deprecated Please call {@link #setAudioReceiverEnabled(boolean)} with true first
    * and call this method instead.
    */
   @Deprecated
   public static void unregisterAudioReceiver(AudioReceiver receiver) {
      if (receiver != null && sApplicationContext != null) {
         sApplicationContext.unregisterReceiver(receiver);
      }
   }

   private static Intent generateIntent(Context context) {
      return new Intent(context, AudioService.class);
   }

   public AudioControl getPlayer() {
      return mPlayer;
   }

   @Deprecated
   public static abstract class AudioReceiver extends BroadcastReceiver {

      public static final String ACTION = "com.garlavo.media.control.AudioService.AudioReceiver.ACTION";
      public static final String EXTRA_STATUS = "status";
      public static final String EXTRA_ERROR = "error";

      public static final int STATUS_NONE = 0;
      public static final int STATUS_PREPARED = 1;
      public static final int STATUS_ERROR = 2;
      public static final int STATUS_COMPLETED = 3;

      static volatile boolean sEnabled;

      static void setEnabled(boolean enabled) {
         sEnabled = enabled;
      }

      @Override
      public final void onReceive(Context context, Intent intent) {
         // An intent without a status reads as STATUS_NONE, which matches no case and is ignored.
         final int status = intent.getIntExtra(EXTRA_STATUS, STATUS_NONE);
         switch (status) {
            case STATUS_PREPARED:
               onPrepared();
               break;
            case STATUS_ERROR: {
               final CharSequence error = intent.getCharSequenceExtra(EXTRA_ERROR);
               onError(error);
            }
            break;
            case STATUS_COMPLETED:
               onCompleted();
               break;
         }
      }

      /**
       * Called when the playback ready.
       */
      protected abstract void onPrepared();

      /**
       * Called to updated the buffering state.
       *
       * @param buffering true if is in the buffering state, otherwise false.
       */
      protected abstract void onBuffer(boolean buffering);

      /**
       * Called to indicate that an error occurred during playback.
       */
      protected abstract void onError(CharSequence error);

      /**
       * Called to indicate that the end of a media playback has been reached during playback.
       */
      protected abstract void onCompleted();
   }

   public static class AudioBinder extends Binder {

      private final AudioService mService;

      /**
       * Only the service creates its binder, passing itself in.
       */
      private AudioBinder(AudioService service) {
         mService = service;
      }

      public static AudioService getService(IBinder service) {
         return ((AudioBinder) service).getService();
      }

      public AudioService getService() {
         return mService;
      }

      public static AudioControl getPlayer(IBinder service) {
         return ((AudioBinder) service).getPlayer();
      }

      public AudioControl getPlayer() {
         final AudioService service = mService;
         // Returns the player of the service this binder was created with.
         return service == null ? null : service.getPlayer();
      }
   }
}
