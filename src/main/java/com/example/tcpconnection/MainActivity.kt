/*
 * Vehicle screen wired to MainViewModel: its filtered vehicle names fill a single-choice list, its
 * latest string fills the message field and its errors become toasts. Search text changes, row
 * clicks and the fetch button call back into the view model. On creation, the vehicle list is
 * requested and periodic string observation starts.
 */
package com.example.tcpconnection

import android.app.Activity
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.SearchView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.example.tcpconnection.model.Vehicle
import com.example.tcpconnection.viewmodel.MainViewModel

class MainActivity : Activity(), ViewModelStoreOwner {
    /**
     * A plain Activity has no ViewModelStore, so each instance makes its own and the view model
     * does not outlive recreation.
     */
    override val viewModelStore = ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewModel = ViewModelProvider(this)[MainViewModel::class.java]
        val listView = findViewById<ListView>(android.R.id.list)!!
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice)
        listView.adapter = adapter

        // observeForever needs no LifecycleOwner, which android.app.Activity lacks.
        viewModel.filteredVehicleList.observeForever { vehicles: List<Vehicle>? ->
            adapter.clear()
            adapter.addAll(vehicles.orEmpty().map { it.devicename })
        }
        viewModel.latestString.observeForever { findViewById<EditText>(R.id.messageEditText)!!.setText(it) }
        viewModel.errorMessage.observeForever { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }

        findViewById<SearchView>(R.id.searchView)!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = false

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.filterVehicles(newText)
                return true
            }
        })
        // The position indexes the rows as currently shown, so after a search it counts within the
        // filtered names.
        listView.setOnItemClickListener { _, _, position, _ -> viewModel.selectVehicle(position) }
        findViewById<Button>(R.id.fetchLatestButton)!!.setOnClickListener { viewModel.fetchLatestString() }

        viewModel.fetchVehicleList()
        viewModel.startObservingLatestString()
    }

    override fun onDestroy() {
        viewModelStore.clear()
        super.onDestroy()
    }
}
