// Stand-in for androidx.databinding:viewbinding (not served by the registries this build reaches):
// the interface the generated binding classes in databinding/ implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
