/*
 * Startup screen. onCreate starts the UpdaterService, opens the database and posts a delayed task;
 * onPause cancels the task and onResume reposts it while it is still pending. When the task runs,
 * it checks for an outdated app version. It then shows a non-cancelable OIB dialog if no
 * registration is stored, or otherwise goes to MainActivity. The OIB answer picks either the
 * application-setup wizard or the company-registration wizard. Either wizard ends in
 * startMainActivity on completion and reopens the OIB dialog on abort.
 */
package hr.galtato.fiskalna.ui.activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import hr.galtato.fiskalna.CrashableActivityBase;
import hr.galtato.fiskalna.FiskalnaApplication;
import hr.galtato.fiskalna.R;
import hr.galtato.fiskalna.data.DatabaseHelper;
import hr.galtato.fiskalna.datasync.ApplicationSession;
import hr.galtato.fiskalna.datasync.DataSyncClient;
import hr.galtato.fiskalna.posservice.PosServiceCallableClient;
import hr.galtato.fiskalna.posservice.models.CompanyRegisteredInfoData;
import hr.galtato.fiskalna.ui.WizardManagerApplicationSetup;
import hr.galtato.fiskalna.ui.WizardManagerBase;
import hr.galtato.fiskalna.ui.WizardManagerCompanyRegistration;
import hr.galtato.fiskalna.ui.dialogs.OIBDialogFragment;
import hr.galtato.fiskalna.ui.listeners.OIBListener;
import hr.galtato.fiskalna.ui.listeners.WizardActionListener;
import hr.galtato.fiskalna.updater.UpdaterService;
import hr.galtato.fiskalna.viewmodels.ApplicationSetupModel;
import hr.galtato.fiskalna.viewmodels.CompanyRegistrationViewModel;
import hr.galtato.fiskalna.viewmodels.WizardCommonModel;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class SplashScreenActivity extends CrashableActivityBase {
  /**
   * Delay in milliseconds before the startup checks run; the delay restarts in full each time the
   * activity resumes.
   */
  private static int SPLASH_TIME_OUT = 1000;
  private OIBDialogFragment oibDialog;
  private DatabaseHelper db;
  private final Handler splashHandler = new Handler();
  /**
   * Pending startup task; it is null once it has run, which stops onResume and onPause from acting
   * on it.
   */
  private Runnable delayedStart;
  /**
   * A company reported as registered goes to application setup, and any other goes to company
   * registration. The cast requires both wizard models to be WizardCommonModel instances, and the
   * company info is set on the model before start.
   */
  private OIBListener oibListener = new OIBListener() {
    @Override
    public void onOIBEntered(CompanyRegisteredInfoData info) {
      WizardManagerBase wizard;
      if (info.IsRegistered)
        wizard = appSetupWizard;
      else
        wizard = companyRegistrationWizard;
      ((WizardCommonModel)wizard.getTarget()).setCompanyRegistered(info);
      wizard.start();
    }
  };

  /**
   * Initialize application when first started. Display splash screen.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // The updater service is started on every launch, before the layout is set or any checks run.
    this.startService(new Intent(this, UpdaterService.class));
    setContentView(R.layout.activity_splash_screen);

    ApplicationSession.getApplicationSession();

    db = DatabaseHelper.GetHelper(this);

    if (StringUtils.equalsIgnoreCase("Release", "Debug")) {
      SPLASH_TIME_OUT = 10;
      setTitle(getTitle() + " DEBUG v." + ApplicationSession.getApplicationSession().getApplicationVersion());
      ApplicationSession.getApplicationSession().Login("1");
    } else if (StringUtils.equalsIgnoreCase("Release", "Test")) {
      setTitle(getTitle() + " TESTING v." + ApplicationSession.getApplicationSession().getApplicationVersion());
    }

    delayedStart = new Runnable() {

      /**
       * Start checking if application is registered.
       */
      @Override
      public void run() {
        // Cleared before the work starts, so onPause and onResume treat the task as done and do
        // not post it again.
        delayedStart = null;
        delayedStartAction();
      }
    };
    splashHandler.postDelayed(delayedStart, SPLASH_TIME_OUT);

    // Removing the window background avoids drawing it underneath the splash layout.
    getWindow().setBackgroundDrawable(null);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (delayedStart != null) {
      // Removing before reposting keeps only one pending copy and restarts the delay from zero.
      splashHandler.removeCallbacks(delayedStart);
      splashHandler.postDelayed(delayedStart, SPLASH_TIME_OUT);
    }
  }

  @Override
  protected void onPause() {
    // Keeps the checks from running while the activity is in the background.
    if (delayedStart != null)
      splashHandler.removeCallbacks(delayedStart);
    super.onPause();
  }

  private void delayedStartAction() {
      try {
          // An outdated version is handed to FiskalnaApplication. An IOException from the check is
          // ignored, and startup continues to the registration test.
          DataSyncClient dsc = new DataSyncClient(this, new PosServiceCallableClient());
          if (dsc.checkIsOutdatedVersion())
              FiskalnaApplication.handleOutdatedVersion(this);
      } catch (IOException e) {
      }
      // An empty registration repository means no company is set up yet, so the OIB dialog asks
      // for one; otherwise startup goes straight to the main screen.
      if(db.getRegistration().getIsRepositoryEmpty())
          showOIBDialog();
      else
          startMainActivity();
  }

  /**
   * Built when the activity object is constructed, before onCreate. Completing the wizard opens
   * the main screen, aborting it returns to the OIB dialog, and request 1 opens AdminActivity on
   * top of the splash.
   */
  private final WizardManagerBase<ApplicationSetupModel> appSetupWizard = new WizardManagerApplicationSetup(this, new ApplicationSetupModel(), new WizardActionListener() {
    @Override
    public void wizardComplete() {
      startMainActivity();
    }

    @Override
    public boolean wizardAbort() {
      showOIBDialog();
      return true;
    }

    @Override
    public void wizardAction(int requestId) {
      if(requestId == 1)
      {
        Intent adminActivity = new Intent(SplashScreenActivity.this, AdminActivity.class);
        startActivity(adminActivity);
      }
    }
  });

  /**
   * Same listener behavior as appSetupWizard; used when the server reports the company as
   * unregistered.
   */
  private final WizardManagerBase<CompanyRegistrationViewModel> companyRegistrationWizard = new WizardManagerCompanyRegistration(this, new CompanyRegistrationViewModel(), new WizardActionListener() {
    @Override
    public void wizardComplete() {
      startMainActivity();
    }

    @Override
    public boolean wizardAbort() {
      showOIBDialog();
      return true;
    }

    @Override
    public void wizardAction(int requestId) {
      if(requestId == 1)
      {
        Intent adminActivity = new Intent(SplashScreenActivity.this, AdminActivity.class);
        startActivity(adminActivity);
      }
    }
  });

  private void showOIBDialog() {
    FragmentManager fm = getFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    oibDialog = new OIBDialogFragment();
    oibDialog.setListener(oibListener);
    // Not cancelable, so the user must enter an OIB before startup can continue.
    oibDialog.setCancelable(false);
    // Added without a container id, so the fragment appears only as a dialog, tagged with its
    // class name.
    ft.add(oibDialog, oibDialog.getClass().getSimpleName());
    ft.commit();
  }

  private void startMainActivity() {
    // The initial sync is requested before switching screens. finish removes the splash so Back
    // does not return to it.
    new DataSyncClient(this, new PosServiceCallableClient()).doInitialSyncIfNeeded(this);
    Intent mainActivity = new Intent(this, MainActivity.class);
    startActivity(mainActivity);
    finish();
  }
}
