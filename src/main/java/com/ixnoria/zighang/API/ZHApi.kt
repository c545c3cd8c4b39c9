/*
 * Fetches app content over HTTP GET with Retrofit and RxJava, wrapping each call of the nested Api
 * interface in a companion helper that takes a CompositeDisposable plus success and failure
 * callbacks. Each helper gets an Api implementation from RetrofitCreator.create, calls the
 * matching endpoint, starts the request on a new thread and passes the decoded result or an error
 * message to the callbacks on the Android main thread. The caller owns the CompositeDisposable and
 * each subscription is added to it, so disposing or clearing it stops pending results from
 * reaching callbacks after the calling screen is gone.
 */
package com.ixnoria.zighang.API

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Holds no state; every entry point sits in the companion object, so callers use
 * ZHApi.getMain(...) and similar without an instance.
 */
class ZHApi {
    companion object {

        /**
         * Sends code as the location query parameter, so code 3 requests
         * airline_tickets/?location=3. observeOn moves the callbacks to the UI thread, while
         * subscribeOn affects the upstream request wherever it appears in the chain, so the
         * request is started on a new thread rather than the caller's.
         */
        fun getAirlineTickets(disposable: CompositeDisposable, code: Int, success: ((Array<MainContent>) -> Unit), failure: ((String) -> Unit) ) {
            disposable.add(RetrofitCreator.create(Api::class.java).getAirlineTickets(
                code)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    // The Api method emits the decoded body as one array, and an empty array still
                    // goes to success rather than failure.
                    success(it)
                },Consumer {
                    // Throwable.message may be null, so toString() is the fallback, which gives
                    // failure non-null text that includes the exception class name.
                    failure(it.message ?: it.toString())
                }))
        }
        /**
         * Same pipeline as getAirlineTickets but without parameters; each helper builds its Api
         * instance through RetrofitCreator.create on every call instead of keeping one.
         */
        fun getKeyValue( disposable: CompositeDisposable,success: ((Array<KeyValue>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getKeyValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }

        fun getExtraPosts(  disposable: CompositeDisposable,success: ((Array<ExtraPost>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getExtraPosts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }
        /**
         * The Int id becomes the path segment, so id 12 requests extra_posts/12/, and success
         * receives a single ExtraPost rather than an array.
         */
        fun getExtraPostsDetail(  disposable: CompositeDisposable,id : Int, success: ((ExtraPost) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getExtraPostsDetail(id.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }
        /**
         * The remaining helpers repeat the same thread and error handling and differ only in
         * endpoint and result type.
         */
        fun getMain( disposable: CompositeDisposable,success: ((Array<MainItem>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getMain()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }
        fun getGlobalMustHave( disposable: CompositeDisposable,success: ((Array<MustHaveItem>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getGlobalMustHave()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }
        fun getGlobalMustHaveTitle(  disposable: CompositeDisposable,success: ((Array<MustHaveTitle>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getGlobalMustHaveTitle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }

        /**
         * Introduction and inquiry both decode into Post arrays and differ only in the requested
         * path.
         */
        fun getIntroduction( disposable: CompositeDisposable,success: ((Array<Post>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getIntroduction()
              .observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.newThread())
              .subscribe(Consumer {
                  success(it)
              },Consumer {
                  failure(it.message ?: it.toString())
              }))
        }
        fun getInquiry( disposable: CompositeDisposable,success: ((Array<Post>) -> Unit), failure: ((String) -> Unit)) {
            disposable.add(RetrofitCreator.create(Api::class.java).getInquiry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(Consumer {
                    success(it)
                },Consumer {
                    failure(it.message ?: it.toString())
                }))
        }

    }

    /**
     * Retrofit builds each method into a GET request on the given relative path and returns an
     * Observable that emits the decoded body. A non-2xx status, a transport error or a decoding
     * error ends it with onError, which reaches the helper's failure callback.
     */
    interface Api {

        @GET("airline_tickets/")
        fun getAirlineTickets(@Query("location")location : Int): Observable<Array<MainContent>>

        @GET("keyvalue/")
        fun getKeyValue(): Observable<Array<KeyValue>>

        @GET("extra_posts/")
        fun getExtraPosts(): Observable<Array<ExtraPost>>

        /**
         * {id} is filled from the id argument and URL-encoded as a path segment.
         */
        @GET("extra_posts/{id}/")
        fun getExtraPostsDetail(@Path("id")id:String): Observable<ExtraPost>

        @GET("main/")
        fun getMain(): Observable<Array<MainItem>>

        @GET("global_must_have/")
        fun getGlobalMustHave(): Observable<Array<MustHaveItem>>

        @GET("global_must_have_title/")
        fun getGlobalMustHaveTitle(): Observable<Array<MustHaveTitle>>

        @GET("introduction/")
        fun getIntroduction(): Observable<Array<Post>>

        @GET("inquiry/")
        fun getInquiry(): Observable<Array<Post>>
    }
}
