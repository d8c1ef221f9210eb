package g.base;

import com.bytedance.retrofit2.Call;

/**
 * Stand-in for the host network layer's callback: the answer of an enqueued call, or the
 * transport error that kept it from arriving. Both run on the main looper.
 */
public interface ajq<T> {
    void a(Call<T> call, akj<T> response);

    void a(Call<T> call, Throwable t);
}
