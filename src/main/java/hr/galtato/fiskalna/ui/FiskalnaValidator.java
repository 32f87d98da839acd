/*
 * Wraps the Saripaar Validator so that each result marks the failing widget, is recorded in valid
 * and invalidView, and is then forwarded to the caller's listener. put records every TextView.
 * When hookOnFocusChanged is set, it also installs a focus listener that re-runs validation when
 * such a field loses focus, chaining to the listener it replaced. The manualValidationInProgress
 * flag separates explicit validate calls from focus-driven runs; RequiredFieldValidator reads it.
 * Rules, views and saved listeners are keyed by view.hashCode() in SparseArrays.
 */
package hr.galtato.fiskalna.ui;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

public class FiskalnaValidator extends Validator {

    private Activity baseActivity;

    /**
     * Holds only the first rule registered per view hashCode; later rules for the same view are
     * not stored, so the focus-gain check sees only that first rule.
     */
    private SparseArray<Rule<?>> activeRules = null;
    private SparseArray<TextView> knownViews = null;
    /**
     * Focus listeners that were already on a TextView before it was hooked, keyed by view
     * hashCode, so they can be chained and later restored.
     */
    private SparseArray<View.OnFocusChangeListener> knownListeners = null;
    private boolean hookOnFocusChanged;
    private boolean manualValidationInProgress = false;

    protected boolean valid = false;
    protected View invalidView = null;

    public boolean isManualValidationInProgress() {
        return manualValidationInProgress;
    }

    public boolean isValid() {
        return valid;
    }

    public View getInvalidView() {
        return invalidView;
    }

    public FiskalnaValidator(Object target, Activity context, boolean hookOnFocusChanged) {
        super(target);

        // Calls the superclass method directly because this class overrides setValidationListener
        // to store the caller's listener instead. The internal listener must be the one Saripaar
        // invokes.
        super.setValidationListener(this.listener);

        activeRules = new SparseArray<Rule<?>>();
        knownViews = new SparseArray<TextView>();
        knownListeners = new SparseArray<View.OnFocusChangeListener>();
        baseActivity = context;

        this.hookOnFocusChanged = hookOnFocusChanged;
    }

    private ValidationListener targetListener = null;

    @Override
    public ValidationListener getValidationListener() {
        return targetListener;
    }

    @Override
    public void setValidationListener(ValidationListener listener) {
        this.targetListener = listener;
    }

    @Override
    public void put(View view, List<Rule<?>> rules) {
        for (Rule<?> rule : rules) {
            put(view, rule);
        }
    }

    @Override
    public void put(View view, Rule<?> rule) {
        super.put(view, rule);

        if (rule instanceof FiskalnaRule) {
            ((FiskalnaRule<?>) rule).setOwningValidator(this);
        }

        Object key = this.activeRules.get(view.hashCode());
        if (key == null) {
            this.activeRules.put(view.hashCode(), rule);
        }
        rememberView(view);
    }

    @Override
    public void removeRulesFor(View view) {
        super.removeRulesFor(view);

        if (view instanceof TextView) {
            TextView txtView = (TextView) view;
            // Only views recorded by rememberView are restored: the earlier listener goes back, or
            // null when none was saved, which removes this validator's listener.
            if (knownViews.get(view.hashCode()) != null) {
                knownViews.remove(view.hashCode());

                if (hookOnFocusChanged)
                    txtView.setOnFocusChangeListener(knownListeners.get(view.hashCode()));
            }
        }
    }

    private void rememberView(View view) {
        if (view instanceof TextView) {
            if (knownViews.get(view.hashCode()) == null) {
                TextView txtView = (TextView) view;
                knownViews.put(view.hashCode(), txtView);

                if (hookOnFocusChanged) {
                    View.OnFocusChangeListener textFocusListener = txtView.getOnFocusChangeListener();
                    // Excluding this.focusListener keeps the validator from saving itself as the
                    // previous handler, which would make onFocusChange call itself endlessly.
                    if (textFocusListener != null && textFocusListener != this.focusListener) {
                        knownListeners.put(txtView.hashCode(), textFocusListener);
                    }

                    txtView.setOnFocusChangeListener(this.focusListener);
                }
            }
        }
    }

    // Memorize previous on focus listener and store it so it can be called when our listener is invoked, at the same time register our own listener
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Calls the superclass validate directly, bypassing validate(boolean), so
            // manualValidationInProgress stays false and RequiredFieldValidator lets the focused
            // field pass. Focus lost during a manual run starts no nested run.
            if (!hasFocus) {
                // Don't use parameter view here, we don't know who called as because setError always tracks the real view with active rule
                if (!manualValidationInProgress)
                    FiskalnaValidator.super.validate();
            } else {
                // When a field whose first rule is a RequiredFieldValidator gains focus, its error
                // marker is cleared before the user edits it.
                if (view instanceof TextView) {
                    Rule<?> rule = activeRules.get(view.hashCode());

                    if (rule != null && rule instanceof RequiredFieldValidator)
                        ((TextView) view).setError(null);
                }
            }

            // If another handler was previously defined for this view's event handlers, call it after
            // 'this' handler completes, thus, preserving error message.
            View.OnFocusChangeListener prevFocusHandler = knownListeners.get(view.hashCode());
            if (prevFocusHandler != null)
                prevFocusHandler.onFocusChange(view, hasFocus);
        }
    };

    public void clearErrorMarkers() {
        for (int i = 0; i < knownViews.size(); i++) {
            TextView txtView = knownViews.valueAt(i);
            txtView.setError(null);
        }
    }

    @Override
    public synchronized void validate() {
        validate(false);
    }

    /**
     * Returns true at once, without validating, if a manual run is already in progress. valid and
     * invalidView are read right after super.validate(), so this relies on the internal listener
     * having run before that call returns. With returnFocus set, focus moves to the failed view.
     */
    public synchronized boolean validate(boolean returnFocus) {
        if (manualValidationInProgress)
            return true;

        manualValidationInProgress = true;

        super.validate();
        if (returnFocus && !valid && invalidView != null) {
            invalidView.requestFocus();
        }

        manualValidationInProgress = false;

        return valid;
    }

    private Validator.ValidationListener listener = new Validator.ValidationListener() {

        @Override
        public void onValidationSucceeded() {
            // Clearing every marker on success removes errors left from earlier failures on other
            // fields.
            clearErrorMarkers();

            valid = true;
            invalidView = null;

            if (targetListener != null)
                targetListener.onValidationSucceeded();
        }

        @Override
        public void onValidationFailed(View failedView, Rule<?> failedRule) {
            // All markers are cleared first, so after a failed run only the one failed view shows
            // an error.
            clearErrorMarkers();

            valid = false;
            invalidView = failedView;

            String message = failedRule.getFailureMessage();

            if (failedView instanceof TextView) {
                ((TextView) failedView).setError(message);
            } else if (failedView instanceof CheckBox) {
                ((CheckBox) failedView).setError(message);
            } else {
                // Widgets that are not TextViews, such as a Spinner, get no inline error, so the
                // message appears as a short toast on the base activity.
                Toast.makeText(baseActivity, message, Toast.LENGTH_SHORT).show();
            }

            // The caller's listener runs after valid and invalidView are updated, so it can read
            // isValid() and getInvalidView().
            if (targetListener != null)
                targetListener.onValidationFailed(failedView, failedRule);
        }
    };

    /**
     * Clears the same markers as clearErrorMarkers, walking by key instead of by index.
     */
    public void removeErrors() {
        for (int i = 0; i < knownViews.size(); i++) {
            int key = knownViews.keyAt(i);
            TextView txtView = knownViews.get(key);
            txtView.setError(null);
        }
    }
}
