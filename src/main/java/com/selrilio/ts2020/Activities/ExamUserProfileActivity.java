package com.selrilio.ts2020.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.selrilio.ts2020.LocalStorage.CacheUserData;
import com.selrilio.ts2020.PojoClasses.UserDataPojo;
import com.selrilio.ts2020.R;
import com.selrilio.ts2020.ThreadingHelper.Handlers.UploadProfImageHandler;
import com.selrilio.ts2020.ThreadingHelper.ThreadPool.ThreadPoolService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile hub: shows cached user details and opens one detail screen per card. This activity is
 * the click listener for every card and for the change-image icon.
 */
public class ExamUserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int PICK_IMAGE = 1;
    private TextView textViewName, textViewEmail, textViewCourse;
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        context = this;
        textViewName = (TextView) findViewById(R.id.tvEditProfName);
        textViewEmail = (TextView) findViewById(R.id.tvEditProfEmail);
        textViewCourse = (TextView) findViewById(R.id.tvEditProfCourse);
        CircularImageView profilePic = (CircularImageView) findViewById(R.id.ciEditProfPic);
        ImageView ivChngeImg = findViewById(R.id.ivProfChangeImg);
        ivChngeImg.setOnClickListener(this);

        UserDataPojo cachedUserData = new CacheUserData(context).getUserDataFromCache();

        // A profile picture value of "0" means no picture. Glide is then skipped and the layout's
        // own image stays.
        if (!cachedUserData.getProfPic().equals("0")) {
            Glide
                    .with(context)
                    .load(cachedUserData.getProfPic())
                    .into(profilePic);
        }

        CardView cvPersonalDetails = (CardView) findViewById(R.id.cvPersonalDetails);
        cvPersonalDetails.setOnClickListener(this);

        CardView cvAcademicDetails = (CardView) findViewById(R.id.cvAcademicDetails);
        cvAcademicDetails.setOnClickListener(this);

        CardView cvSecurity = (CardView) findViewById(R.id.cvSecurity);
        cvSecurity.setOnClickListener(this);

        CardView cvAddress = (CardView) findViewById(R.id.cvAddress);
        cvAddress.setOnClickListener(this);
    }

    /**
     * The text is read from the cache here, not in onCreate, so edits made on the detail screens
     * show when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserDataPojo cachedUserData = new CacheUserData(context).getUserDataFromCache();
        textViewName.setText(cachedUserData.getFName() + " " + cachedUserData.getLName());
        textViewEmail.setText(cachedUserData.getEmail());
        // Shows, for example, "Course: Science Class: 12".
        textViewCourse.setText("Course: " + cachedUserData.getCourseName() + " Class: " + cachedUserData.getClassName());
    }

    @Override
    public void onClick(View v) {

        // Each card id opens its own detail screen; the change-image icon asks for an image to
        // upload (see onActivityResult).
        switch (v.getId()) {
            case R.id.cvPersonalDetails:
                startActivity(new Intent(this, ExamProfPersonalDetailsActivity.class));
                break;

            case R.id.cvAcademicDetails:
                startActivity(new Intent(this, ExamProfAcademicDetailsActivity.class));
                break;

            case R.id.cvSecurity:
                startActivity(new Intent(this, ExamProfSecurityActivity.class));
                break;

            case R.id.cvAddress:
                startActivity(new Intent(this, ExamProfAddressActivity.class));
                break;

            case R.id.ivProfChangeImg:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
                break;


            default:
                break;

        }

    }

    /**
     * Copies the picked image (a content:// Uri) to the cache folder and uploads that file; on
     * success UploadProfImageHandler recreates this screen, which then shows the new picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            File image = new File(getCacheDir(), data.getData().getLastPathSegment());
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(image)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            new ThreadPoolService().uploadProfImage(this, image.getPath(), new UploadProfImageHandler(this));
        }
    }

    /**
     * The Up arrow closes this screen. The item is still passed to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
