/*
 * Simulates a train advancing in 100 ms ticks on its own thread, switching to braking once its
 * position reaches the current sbd limit. run() picks a stage for each tick: once the start tick
 * is done, each five-tick cycle is one mode-1 tick with a fresh computer() result, two adjust
 * ticks and two cruise ticks. move() then advances x by speed × 0.1, and computer() recomputes ma
 * and both sbd limits. From the tenth recompute on, misssig is set, so ma stops moving forward,
 * and with debug set to 1 the sbd is placed 160 further ahead. push() and pop() share this
 * object's monitor, so each push wakes a viewer blocked in pop() to redraw.
 */
package UI;

/**
 * 构造轨道列车模拟器,按照先加速，再匀速，再减速的先后步骤，并且当误差发生后，对列车的行为进行控制，使得列车减速
 */
public class TrainControl implements Runnable {
    /**
     * Train position in track units, advanced only by move().
     */
    private double x;
    private int v_computer;
    private int v_adjust;
    private int v_cruise;
    private int v_brake;
    /**
     * sbd1 is the limit checked on mode-1 ticks, sbd2 the limit checked on adjust and cruise
     * ticks.
     */
    private int sbd1;
    private int sbd2;
    /**
     * Movement authority, moved to 450 ahead of x on each recompute while misssig is false.
     */
    private int ma;
    private int t;  //时间
    /**
     * 1 start, 2 adjust, 3 cruise, 4 brake; volatile because the paint thread reads it while run()
     * writes it.
     */
    private volatile int mode;   // 设定模式标志位
    private int total;

    private int cruise_count = 0;
    private int brakecount = 0;
    private int adjust_count = 0;
    private int computer_count = 0;
    private int cruise_max;  //匀速阶段最大循环次数
    private int count = 0;  //正常运行过程中的循环次数
    private String message;//bach的通信信息
    private volatile Boolean is_verify;
    private Boolean misssig; //sbd丢失的标志位

    private int debug;  //正常运行和发生故障的切换
    /**
     * Counts computer() calls and decides when the limit stops being updated.
     */
    private int period; //sbd计算的周期数



    public TrainControl(){
        v_computer = 70;    //加速阶段的初始速度
        v_cruise = 100; //匀速阶段的运行速度
        v_brake = 70;   //减速阶段的运行速度
        // Integer division gives (70 + 100) / 2 = 85.
        v_adjust = (v_computer+v_cruise)/2;   //调整阶段的运行速度
        x = 0; //初始位置
        sbd1 = 60;
        sbd2 = 60;
        ma = 450;
        mode = 1;

        cruise_count = 0;
        brakecount = 0;
        adjust_count = 0;
        computer_count = 0;
        cruise_max = 2;
        count = 0;
        this.is_verify = false;
        misssig = false;
        period = 0;
        message = "";
        this.debug = 0;
        total = 0;
    }

    /**
     * Puts the simulation back at x = 0 in mode 1 and wakes any viewer; brakecount and debug are
     * left as they are, so a debug value set before calling reset survives it.
     */
    public void reset(){
        v_computer = 70;    //加速阶段的初始速度
        v_cruise = 100; //匀速阶段的运行速度
        v_brake = 70;   //减速阶段的运行速度
        v_adjust = (v_computer+v_cruise)/2;   //调整阶段的运行速度
        x = 0; //初始位置

        sbd1 = 60;
        sbd2 = 60;
        ma = 450;
        mode = 1;


        cruise_count = 0;
        brakecount = 0;
        adjust_count = 0;
        computer_count = 0;
        cruise_max = 2;
        count = 0;
        this.is_verify = false;
        misssig = false;
        period = 0;
        message = "";
        this.total = 0;
        push();
    }



    //在Mode=1,2,3时运行（不在mode=4）时运行
    public void computer(){
        //正常运行
        if(mode!=4) {
            //重新计算sbd的值
                sbd1 = sbd2;
                //模拟通信较为良好的时候
                if(misssig == false){
                    // Example: x = 44 gives ma = 494 and then sbd2 = 134.
                    ma = (int)x+450;
                }
                // With ma 450 ahead of x, sbd2 lands 90 ahead of x at the recompute, while sbd1
                // keeps the previous, nearer sbd2 for the mode-1 tick.
                sbd2 = ma - 360;
            // First true on the tenth call, when period has reached 9.
            if(period > 8){
                //相当于sbd被丢包
               if(debug==1){
                   // ma - 200 puts the limit 160 further ahead than the usual ma - 360.
                   sbd2 = ma - 200;
                   System.out.println("sbd计算错误");
               }
               System.out.println("周期"+period);
                // Set whatever debug is, so from the next call on ma stays at its last value in
                // every mode.
                misssig = true;
            }
            is_verify = true;
            period++;
        }
    }

    //使列车按照设定的模式进行移动(真正运行进行操作)
    public void move(){
        System.out.println("total:"+total+" mode:"+mode+" x:"+x+" sbd1:"+sbd1+" sbd2:"+sbd2+" ma:"+ma);
        // Each stage steps x by its speed × 0.1 per tick (7, 8.5 or 10); reaching the stage's
        // limit switches to mode 4 instead.
        if(mode==1){
            if(x<sbd1){
                x = x + v_computer*0.1;
            }else{
                mode = 4;
                System.out.println("sbd1:"+sbd1+"x:"+x+"mode:"+mode);
            }

        }else if(mode == 2){
            if(x<sbd2){
                x = x + v_adjust*0.1;
            }else{
                mode = 4;
                System.out.println("sbd1:"+sbd1+"x:"+x+"mode:"+mode);
            }
        }else if(mode == 3){
            if(x<sbd2){
                x = x + v_cruise*0.1;
            }else{
                mode = 4;
                System.out.println("sbd1:"+sbd1+"x:"+x+"mode:"+mode);
            }
        }
        // Not an else branch, so the tick that switches to mode 4 also moves the train by 7.
        if(mode==4){
            x = x+v_brake*0.1;
        }

    }

    /**
     * Trace from x = 0: the ticks go 1, 2, 2, 3, 3, moving x through 7, 15.5, 24, 34 and 44; every
     * later five-tick cycle adds another 44.
     */
    public void run(){
        is_verify = true;
        while(true){
            push();
            if(mode!=4){
                if(computer_count<1){
                    mode = 1;
                    computer_count++;
                }else if(computer_count>=1&&adjust_count<2){
                    mode = 2;
                    adjust_count++;
                }else if(adjust_count>=2&&cruise_count<cruise_max){
                    mode = 3;
                    cruise_count++;
                }else {
                    // Only computer_count is never cleared here, so the first branch above runs
                    // just once; this tick runs as mode 1 after a recompute, and the extra push
                    // lets the viewer show the new limits.
                    adjust_count = 0;
                    cruise_count = 0;
                    mode = 1;
                    computer();
                    push();
                }
            }else{
                // While braking, the stage counters stay frozen. The thread ends after 49 brake
                // ticks, and its last push lets trainui see that count and re-enable start.
                brakecount++;
                if(brakecount==49) {
                    push();
                    return;
                }
            }
            try {
                // Sets the tick length; an interruption is swallowed and the tick goes on.
                Thread.sleep(100);
            }catch (Exception e){}

            move();
            count++;
            // The viewer logs a cycle line whenever total is a multiple of 5.
            total++;
        }
    }

    public double getX() {
        return x;
    }

    public synchronized void setX(double x) {
        this.x = x;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getV_computer() {
        return v_computer;
    }

    public void setV_computer(int v_computer) {
        this.v_computer = v_computer;
    }

    public int getV_adjust() {
        return v_adjust;
    }

    public void setV_adjust(int v_adjust) {
        this.v_adjust = v_adjust;
    }

    public int getV_cruise() {
        return v_cruise;
    }

    public void setV_cruise(int v_cruise) {
        this.v_cruise = v_cruise;
    }

    public int getV_brake() {
        return v_brake;
    }

    public void setV_brake(int v_brake) {
        this.v_brake = v_brake;
    }

    public int getSbd1() {
        return sbd1;
    }

    public synchronized void setSbd1(int sbd1) {
        this.sbd1 = sbd1;
    }

    public int getSbd2() {
        return sbd2;
    }

    public synchronized void setSbd2(int sbd2) {
        this.sbd2 = sbd2;
    }

    public int getMa() {
        return ma;
    }

    public void setMa(int ma) {
        this.ma = ma;
    }

    public int getMode() {
        return mode;
    }

    public synchronized void setMode(int mode) {
        this.mode = mode;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Read by the viewer in mode 2; only setMessage changes it here.
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getIs_verify() {
        return is_verify;
    }

    public void setIs_verify(Boolean is_verify) {
        this.is_verify = is_verify;
    }

    /**
     * Wakes every thread blocked in pop() on this object.
     */
    public synchronized void push(){
        notifyAll();
    }

    /**
     * Blocks the caller until the next push(); an interruption is printed and the method returns.
     */
    public synchronized void pop(){
        try{
            wait();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    public Boolean getMisssig() {
        return misssig;
    }

    public void setMisssig(Boolean misssig) {
        this.misssig = misssig;
    }

    /**
     * Polled by the viewer, which re-enables its start button when this reaches 49.
     */
    public int getBrakecount() {
        return brakecount;
    }

    public void setBrakecount(int brakecount) {
        this.brakecount = brakecount;
    }
}
