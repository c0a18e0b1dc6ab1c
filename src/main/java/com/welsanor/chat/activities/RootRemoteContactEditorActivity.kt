package com.welsanor.chat.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import unnamed.FrsipContactEditFragment

/**
 * A screen holding only the contact editor the app names ([createContactEditFragment]) on its
 * background colour; the intent's extras (FrsipContactEditFragment.ARG_CONTACT_ID) go to it.
 */
abstract class RootRemoteContactEditorActivity : AppCompatActivity() {
    abstract fun createContactEditFragment(): FrsipContactEditFragment

    abstract fun getBackgroundColorResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, getBackgroundColorResId()))
        if (savedInstanceState == null) {
            val fragment = createContactEditFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
