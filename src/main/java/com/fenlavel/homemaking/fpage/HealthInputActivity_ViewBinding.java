/*
 * Connects HealthInputActivity's annotated fields to the views in its layout and wires the person
 * button to the activity's onClick. The constructor finds every view by id and casts it to the
 * field's type. It keeps the button so unbind can later detach its listener. unbind clears all
 * fields and that listener, and can succeed only once.
 */
package com.fenlavel.homemaking.fpage;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.homemaking.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HealthInputActivity_ViewBinding<T extends HealthInputActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The person button, held only so unbind can remove its click listener.
   */
  private View view2131558571;

  public HealthInputActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type fails here with an error
    // that names the field given in the quoted text.
    target.healthinputPersonImageV = finder.findRequiredViewAsType(source, R.id.healthinput_personImageV, "field 'healthinputPersonImageV'", CircleImageView.class);
    target.healthinputPersonNameTv = finder.findRequiredViewAsType(source, R.id.healthinput_personNameTv, "field 'healthinputPersonNameTv'", TextView.class);
    target.healthinputPersonTimeTv = finder.findRequiredViewAsType(source, R.id.healthinput_personTimeTv, "field 'healthinputPersonTimeTv'", TextView.class);
    // The button is looked up once and serves both the field and the click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.healthinput_personBtn, "field 'healthinputPersonBtn' and method 'onClick'");
    target.healthinputPersonBtn = finder.castView(view, R.id.healthinput_personBtn, "field 'healthinputPersonBtn'", LinearLayout.class);
    view2131558571 = view;
    // The debouncing listener drops a click that arrives too soon after another, so a quick double
    // tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.healthinputTemperatureEd = finder.findRequiredViewAsType(source, R.id.healthinput_temperatureEd, "field 'healthinputTemperatureEd'", EditText.class);
    target.healthinputBreathEd = finder.findRequiredViewAsType(source, R.id.healthinput_breathEd, "field 'healthinputBreathEd'", EditText.class);
    target.healthinputPulseEd = finder.findRequiredViewAsType(source, R.id.healthinput_pulseEd, "field 'healthinputPulseEd'", EditText.class);
    target.healthinputBloodLowEd = finder.findRequiredViewAsType(source, R.id.healthinput_bloodLowEd, "field 'healthinputBloodLowEd'", EditText.class);
    target.healthinputBloodHighEd = finder.findRequiredViewAsType(source, R.id.healthinput_bloodHighEd, "field 'healthinputBloodHighEd'", EditText.class);
    target.healthinputBloodSugar1Ed = finder.findRequiredViewAsType(source, R.id.healthinput_bloodSugar1Ed, "field 'healthinputBloodSugar1Ed'", EditText.class);
    target.healthinputBloodSugar2Ed = finder.findRequiredViewAsType(source, R.id.healthinput_bloodSugar2Ed, "field 'healthinputBloodSugar2Ed'", EditText.class);
    target.healthinputMentalStateEd = finder.findRequiredViewAsType(source, R.id.healthinput_mentalStateEd, "field 'healthinputMentalStateEd'", EditText.class);
    target.healthinputOtherEd = finder.findRequiredViewAsType(source, R.id.healthinput_otherEd, "field 'healthinputOtherEd'", EditText.class);
    target.healthinputRemarkEd = finder.findRequiredViewAsType(source, R.id.healthinput_remarkEd, "field 'healthinputRemarkEd'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails instead of clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.healthinputPersonImageV = null;
    target.healthinputPersonNameTv = null;
    target.healthinputPersonTimeTv = null;
    target.healthinputPersonBtn = null;
    target.healthinputTemperatureEd = null;
    target.healthinputBreathEd = null;
    target.healthinputPulseEd = null;
    target.healthinputBloodLowEd = null;
    target.healthinputBloodHighEd = null;
    target.healthinputBloodSugar1Ed = null;
    target.healthinputBloodSugar2Ed = null;
    target.healthinputMentalStateEd = null;
    target.healthinputOtherEd = null;
    target.healthinputRemarkEd = null;

    // Removing the listener stops the button from keeping the target reachable through the
    // anonymous listener.
    view2131558571.setOnClickListener(null);
    view2131558571 = null;

    this.target = null;
  }
}
