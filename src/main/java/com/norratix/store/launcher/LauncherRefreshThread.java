/*
 * Calls refreshVisibility about once a second for as long as the service's running flag stays
 * true; an interrupt is printed and the loop carries on.
 */
package com.norratix.store.launcher;

class LauncherRefreshThread extends Thread {

    final LauncherService service;


    LauncherRefreshThread(LauncherService service)
    {
        super();
        this.service = service;
    }

    public void run() {
        while (this.service.running) {
            this.service.refreshVisibility();
            try {
                sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
