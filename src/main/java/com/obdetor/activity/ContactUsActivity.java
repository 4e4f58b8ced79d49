/*
 * Shows a feedback form and sends its text to the server along with the stored user's email, token
 * and id. onCreate inflates the layout, binds the views through ButterKnife and sets up the
 * toolbar with an up button. Tapping send locks the form and posts a FeedbackDto. On either
 * outcome the ViewSwitcher moves to its next child, and on failure that view's text is replaced
 * with an error message.
 */
package com.obdetor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdetor.AndroidApplication;
import com.obdetor.R;
import com.obdetor.data.entity.User;
import com.obdetor.dto.out.FeedbackDto;
import com.obdetor.repository.UserRepository;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContactUsActivity extends AppCompatActivity {

    @Bind(R.id.feedback_edit) EditText feedbackText;
    @Bind(R.id.feedback_switcher) ViewSwitcher viewSwitcher;
    @Bind(R.id.feedback_done_message) TextView feedbackDone;
    @Bind(R.id.send_feedback) Button sendFeedbackBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // Binding must come after setContentView because it looks up views in the inflated layout;
        // before this call the @Bind fields are null.
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @OnClick(R.id.send_feedback)
    public void sendFeedback() {
        // Both inputs are disabled before the request so a second send cannot start while one is
        // pending; no path re-enables them.
        sendFeedbackBtn.setEnabled(false);
        feedbackText.setEnabled(false);
        // A new UserRepository is created on each send. getUserModel must return a user with a
        // non-null id, or a NullPointerException is thrown before the request goes out.
        UserRepository userRepository = new UserRepository();
        User userModel = userRepository.getUserModel();
        AndroidApplication.getAPI().sendFeedback(userModel.getEmail(),
                userModel.getAuthenticationToken(),
                userModel.getId().toString(),
                new FeedbackDto(feedbackText.getText().toString()),
                new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        // On success feedbackDone keeps its existing text, and showNext swaps the
                        // form for it.
                        viewSwitcher.showNext();
                        sendFeedbackBtn.setEnabled(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The same done view shows the failure; only its text changes, and the
                        // send button stays disabled.
                        feedbackDone.setText("There was an error in sending the message. Please try again later.");
                        viewSwitcher.showNext();
                        sendFeedbackBtn.setEnabled(false);
                    }
                });
    }

}
