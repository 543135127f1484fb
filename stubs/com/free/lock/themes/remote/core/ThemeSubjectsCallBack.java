// Stands in for the maker's theme library (com.free.lock.themes, served by no registry):
// the answer of ThemeModules.getRemoteThemeSubjects, split by kind.
package com.free.lock.themes.remote.core;

import com.free.lock.themes.object.ThemeSubject;

import java.util.ArrayList;

public interface ThemeSubjectsCallBack {
    void onComplete(ArrayList<ThemeSubject> patterns, ArrayList<ThemeSubject> passcodes);
}
