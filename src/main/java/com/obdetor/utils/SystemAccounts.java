/*
 * Collects the names of the device's "com.google" accounts through AccountManager using the
 * application context. It returns them as a set, so a repeated name appears only once.
 */
package com.obdetor.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Log;

import com.obdetor.AndroidApplication;

import java.util.HashSet;
import java.util.Set;

public class SystemAccounts {
    public Set<String> getEmailAddress() {
        Set<String> accountsList = new HashSet<String>();
        try {
            Account[] accounts = AccountManager.get(AndroidApplication.context).getAccountsByType("com.google");
            for (Account account : accounts) {
                System.out.println("NAME"+account.name);
                System.out.println("TYPE"+account.type);
                accountsList.add(account.name);
            }
        } catch (Exception exception) {
            // Any failure is only logged, and the names gathered so far are returned, possibly
            // none.
            Log.i("Exception","Exception:"+exception);
        }
        return accountsList;
    }
}
