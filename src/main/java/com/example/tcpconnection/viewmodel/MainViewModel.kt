/*
 * Holds vehicle data for a screen and polls the server for the latest string of the chosen
 * vehicle. fetchVehicleList fills both the full and the filtered lists, filterVehicles narrows the
 * filtered one, and selectVehicle reads an index from it to set the device id the string fetches
 * use. Results go out through LiveData, and every failure is reported as text in errorMessage.
 */
package com.example.tcpconnection.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.tcpconnection.model.Vehicle
import com.example.tcpconnection.utills.ApiClient
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    private val apiService = ApiClient.api
    private val _vehicleList = MutableLiveData<List<Vehicle>>()
    private val _filteredVehicleList = MutableLiveData<List<Vehicle>>()
    private val _latestString = MutableLiveData<String>()
    private val _errorMessage = MutableLiveData<String>()
    private var latestStringJob: Job? = null
    private var selectedDeviceId: String? = null
    val vehicleList: LiveData<List<Vehicle>> get() = _vehicleList
    val filteredVehicleList: LiveData<List<Vehicle>> get() = _filteredVehicleList
    val latestString: LiveData<String> get() = _latestString
    val errorMessage: LiveData<String> get() = _errorMessage

    /**
     * Set while fetchLatestString has a request running, so a second call returns without starting
     * another.
     */
    private var isFetchingLatestString = false



    fun fetchVehicleList() {
        viewModelScope.launch {
            try {
                val response = apiService.getVehicleList()
                if (response.isSuccessful) {
                    _vehicleList.postValue(response.body())
                    // Both lists get the same body, so any earlier filter query is dropped until
                    // filterVehicles runs again.
                    _filteredVehicleList.postValue(response.body())
                } else {
                    _errorMessage.postValue("Error fetching vehicle list: ${response.code()}")
                }
            } catch (e: Exception) {
                _errorMessage.postValue("Error fetching vehicle list: ${e.message}")
            }
        }
    }


    fun selectVehicle(position: Int) {
        // Position must be inside the filtered list, because get throws on an out-of-range index;
        // if the list was never loaded, nothing is selected.
        val selectedVehicle = _filteredVehicleList.value?.get(position)
        selectedVehicle?.let {
            selectedDeviceId = it.deviceid
        }
    }

    private fun getLatestString(deviceId: String) {
        viewModelScope.launch {
            try {
                val response = apiService.getLatestString("getLatestString", deviceId)
                if (response.isSuccessful && response.body() != null) {
                    // A successful but empty array yields an empty string rather than an error.
                    val latestString = response.body()?.firstOrNull()?.lString ?: ""
                    _latestString.postValue(latestString)
                } else {
                    _errorMessage.postValue("Error fetching latest string: ${response.code()}")
                }
            } catch (e: Exception) {
                _errorMessage.postValue("Error fetching latest string: ${e.message}")
            }
        }
    }


    fun fetchLatestString() {
        if (!isFetchingLatestString) {
            isFetchingLatestString = true
            viewModelScope.launch {
                try {
                    // With no vehicle selected, the coroutine does nothing except clear the flag.
                    selectedDeviceId?.let { deviceId ->
                        val response = apiService.getLatestString("getLatestString", deviceId)
                        if (response.isSuccessful && response.body() != null) {
                            val latestString = response.body()?.firstOrNull()?.lString ?: ""
                            _latestString.postValue(latestString)
                        } else {
                            _errorMessage.postValue("Error fetching latest string: ${response.code()}")
                        }
                    }
                } catch (e: Exception) {
                    _errorMessage.postValue("Error fetching latest string: ${e.message}")
                } finally {
                    // Cleared in finally so a failed request does not block later fetches.
                    isFetchingLatestString = false
                }
            }
        }
    }




    fun filterVehicles(query: String) {
        // An empty query matches every name, so filterVehicles("") restores the full list; before
        // the list loads, the result is null.
        val filteredList = _vehicleList.value?.filter {
            it.devicename.contains(query, ignoreCase = true)
        }
        _filteredVehicleList.postValue(filteredList)
    }

    fun startObservingLatestString() {
        // Each pass reads selectedDeviceId afresh, launches a fetch without waiting for it, then
        // sleeps 5000 ms, so choosing another vehicle changes what is polled. The loop ends only
        // when viewModelScope is cancelled.
        latestStringJob = viewModelScope.launch {
            while (true) {
                selectedDeviceId?.let { deviceId ->
                    getLatestString(deviceId)
                }
                delay(5000) // Fetch every 5 seconds
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
