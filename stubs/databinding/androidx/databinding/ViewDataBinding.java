/*
 * Stand-in for the androidx.databinding runtime, which no registry here serves: the base type of
 * the app's binding classes. Only what the app uses is here.
 */
package androidx.databinding;

public abstract class ViewDataBinding {
}
