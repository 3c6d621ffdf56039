/*
 * Polls the clipboard on a background thread that the constructor starts, waking every sleep
 * milliseconds, and queues each newly copied Instagram post link. New links go to the front of
 * list, which MainActivity.PastClicked drains, and of list2, which keeps every link seen so that
 * copying a link again does not queue it twice.
 */
package com.fenrera.igdownloader;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PressPapierWatcher implements Runnable {
    public  static String Copiedtext="";
    public int sleep=1000;
    public volatile boolean isRunning=false;
    public Thread t;
    public List<String> list=new ArrayList<>();
    public List<String> list2=new ArrayList<>();
    public PressPapierWatcher(){

        if (t==null){
            t=new Thread(this);
            isRunning=true;
            t.start();

        }
    }
    @Override
    public void run() {

        while (isRunning){

            checkPressPapier();
            Log.println(1,"thred is working","thred is working");
            try {
               t. sleep(sleep);
            } catch (InterruptedException e) {
            }
        }
    }

    public void checkPressPapier(){

        try {
           String tt= String.valueOf(MainActivity.m.clipboard.getText());
            // Copiedtext holds the last text read, so only a change leads to validation and
            // queuing.
            if (tt!=Copiedtext){

                Copiedtext=tt;
                if(MainActivity.m.ValidateUrl(Copiedtext)&&list2.indexOf(Copiedtext)==-1&&!InstaImage.ExistWithUrl(Copiedtext)) {
                    list.add(0,Copiedtext);
                    list2.add(0,Copiedtext);

                    Log.println(1,"found url",Copiedtext);

                    com.fenrera.instasave.MainActivity.Main.ShowNotification();

                }
            }
        }catch (Exception e){

        }
    }

    public void destroy(){
        // Clearing the flag ends the loop after its current pass, and the interrupt cuts the
        // current sleep short.
        isRunning=false;
        try {
            t.interrupt();
        }catch (Exception e){}
    }
}
