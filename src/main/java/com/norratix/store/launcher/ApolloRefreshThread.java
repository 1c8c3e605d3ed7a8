package com.norratix.store.launcher;

class ApolloRefreshThread extends Thread {

    final LauncherService service;


    ApolloRefreshThread(LauncherService service)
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
